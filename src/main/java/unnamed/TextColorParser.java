/*
 * Handles a text color element by creating a ColorValueParser, whose init sets the color on an
 * enclosing RunProperties; this handler only creates, parses and returns it.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class TextColorParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;

   TextColorParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      XmlElement element = new ColorValueParser(this, parser);
      element.parse(parser);
      return element;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_TEXT_COLOR_TAG_FULLNAME;
   }
}
