/*
 * Handles a row element by creating a RowValueParser, whose init stores the row number into an
 * enclosing CellMarker; this handler only creates it, parses it and returns it.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class RowParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   
   RowParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      XmlElement element = new RowValueParser(this, parser);
      element.parse(parser);
      return element;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_ROW_TAG_FULLNAME;
   }
}
