/*
 * Handles a text element by creating a TextValueParser, whose init copies the text into an
 * enclosing DrawingShapeTextRun; this handler only creates, parses and returns it.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class TextParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;

   TextParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      XmlElement element = new TextValueParser(this, parser);
      element.parse(parser);
      return element;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_TEXT_TAG_FULLNAME;
   }
}
