/*
 * Handles a shape element: a new DrawingShape parses itself, is handed to the parent DrawingAnchor
 * through setShape, and is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ShapeParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   
   ShapeParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      DrawingShape shape = new DrawingShape();
      shape.parse(parser);
      // Any other parent leaves the shape unattached.
      if (parentElement != null && parentElement instanceof DrawingAnchor) {
         ((DrawingAnchor)parentElement).setShape(shape);
      }

      return shape;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_TAG_FULLNAME;
   }
}
