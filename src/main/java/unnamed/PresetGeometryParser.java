/*
 * Turns the prst attribute of a preset-geometry element into the parent DrawingShape's shapeType
 * code and returns the element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class PresetGeometryParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;

   PresetGeometryParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      XmlElement element = new XmlElement();
      element.parse(parser);
      // With any other parent nothing is set, but the element is still returned.
      if (parentElement != null && parentElement instanceof DrawingShape) {
         DrawingShape shape = (DrawingShape)parentElement;
         String preset = element.getAttribute("prst");
         // Case is ignored: line and straightConnector1 both give 1, rect 2, ellipse 3, roundRect
         // 6, foldedCorner 65. A missing or unlisted preset leaves shapeType as it was.
         if ("line".equalsIgnoreCase(preset)) {
            shape.shapeType = 1;
         } else if ("roundRect".equalsIgnoreCase(preset)) {
            shape.shapeType = 6;
         } else if ("ellipse".equalsIgnoreCase(preset)) {
            shape.shapeType = 3;
         } else if ("rect".equalsIgnoreCase(preset)) {
            shape.shapeType = 2;
         } else if ("straightConnector1".equalsIgnoreCase(preset)) {
            shape.shapeType = 1;
         } else if ("foldedCorner".equalsIgnoreCase(preset)) {
            shape.shapeType = 65;
         }
      }

      return element;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_PRSTGEOM_TAG_FULLNAME;
   }
}
