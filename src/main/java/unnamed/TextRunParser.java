/*
 * Builds a DrawingShapeTextRun for each text run element and appends it to the parent
 * DrawingShapeParagraph's run list.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class TextRunParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;

   TextRunParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      DrawingShapeTextRun textRun = new DrawingShapeTextRun(parser);
      textRun.parse(parser);
      if (parentElement != null && parentElement instanceof DrawingShapeParagraph) {
         DrawingShapeParagraph paragraph = (DrawingShapeParagraph)parentElement;
         // Runs are kept in the order their elements are parsed.
         paragraph.textRunList.add(textRun);
      } else {
         // Outside a paragraph the run is dropped and null is returned.
         textRun = null;
      }

      return textRun;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_TEXT_RUN_TAG_FULLNAME;
   }
}
