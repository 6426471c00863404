/*
 * Handles a connector element as a DrawingShape. The shape parses itself, is attached to the
 * parent DrawingAnchor through setShape, and is returned.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ShapeConnectorParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   
   ShapeConnectorParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      DrawingShape shape = new DrawingShape();
      shape.parse(parser);
      // Outside an anchor the shape is still returned, but it is attached to nothing.
      if (parentElement != null && parentElement instanceof DrawingAnchor) {
         ((DrawingAnchor)parentElement).setShape(shape);
      }

      return shape;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_CONNECTOR_TAG_FULLNAME;
   }
}
