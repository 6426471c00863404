/*
 * Maps the type attribute of a line head-end element onto the parent DrawingShape's headArrowEnd
 * code, ignoring case: none 0, arrow 1, stealth 2, diamond 3, oval 4, triangle 5.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class HeadArrowParser extends ElementHandler{
   private DrawingHandlerSet drawingParser;
   
   HeadArrowParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      XmlElement element = new XmlElement();
      element.parse(parser);
      // For a parent that is not a shape, nothing is set, but the element is still returned.
      if (parentElement != null && parentElement instanceof DrawingShape) {
         DrawingShape shape = (DrawingShape)parentElement;
         String type = element.getAttribute("type");
         // A missing type is null and matches no literal here; that case, or an unlisted value,
         // leaves headArrowEnd unchanged.
         if ("none".equalsIgnoreCase(type)) {
            shape.headArrowEnd = 0;
         } else if ("arrow".equalsIgnoreCase(type)) {
            shape.headArrowEnd = 1;
         } else if ("stealth".equalsIgnoreCase(type)) {
            shape.headArrowEnd = 2;
         } else if ("diamond".equalsIgnoreCase(type)) {
            shape.headArrowEnd = 3;
         } else if ("oval".equalsIgnoreCase(type)) {
            shape.headArrowEnd = 4;
         } else if ("triangle".equalsIgnoreCase(type)) {
            shape.headArrowEnd = 5;
         }
      }

      return element;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_HEADEND_TAG_FULLNAME;
   }
}
