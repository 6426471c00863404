/*
 * Copies the algn attribute of a paragraph-properties element into the parent
 * DrawingShapeParagraph's paragraphAlign code: l gives 1, ctr 2, r 3. The element is built by
 * ElementHandler's own parseElement.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ParagraphPropertiesParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   
   ParagraphPropertiesParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      XmlElement element = super.parseElement(parser, parentElement);
      // A null element, or one without algn, leaves the paragraph unchanged.
      if (element != null && element.hasAttribute("algn")) {
         String align = element.getAttribute("algn");
         if (parentElement != null && parentElement instanceof DrawingShapeParagraph) {
            DrawingShapeParagraph paragraph = (DrawingShapeParagraph)parentElement;
            if (align != null) {
               // Matching is case-sensitive, so CTR or any other value keeps the previous
               // paragraphAlign.
               if ("l".equals(align)) {
                  paragraph.paragraphAlign = 1;
               } else if ("ctr".equals(align)) {
                  paragraph.paragraphAlign = 2;
               } else if ("r".equals(align)) {
                  paragraph.paragraphAlign = 3;
               }
            }
         }
      }

      // Null is returned in every case, including after a successful match.
      return null;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_TEXT_PARAGRAPH_PROPERTIES_TAG_FULLNAME;
   }
}
