/*
 * Builds a DrawingShapeParagraph for each text paragraph element and appends it to the parent
 * DrawingShape's paragraph list.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class TextParagraphParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;

   TextParagraphParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      DrawingShapeParagraph paragraph = new DrawingShapeParagraph(parser);
      paragraph.parse(parser);
      if (parentElement != null && parentElement instanceof DrawingShape) {
         DrawingShape shape = (DrawingShape)parentElement;
         // Paragraphs are appended in the order their elements are parsed.
         shape.paragraphList.add(paragraph);
      } else {
         // Outside a shape the paragraph is dropped and null is returned.
         paragraph = null;
      }

      return paragraph;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_TEXT_PARAGRAPH_TAG_FULLNAME;
   }
}
