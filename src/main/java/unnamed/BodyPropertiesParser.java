/*
 * When a body-properties element ends, its anchor attribute is passed as the vertical alignment to
 * the enclosing DrawingShape, whether that shape is the direct parent or the parent's parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class BodyPropertiesParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   
   BodyPropertiesParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final void finishElement(XmlPullParser parser, XmlElement parentElement, XmlElement element) {
      // This runs in finishElement, after the element's attributes are parsed; a null element does
      // nothing.
      if (element != null) {
         String anchor = element.getAttribute("anchor");
         if (parentElement != null && parentElement instanceof DrawingShape) {
            ((DrawingShape)parentElement).setVerticalAlign(anchor);
         }

         // Both checks can match, and then parent and grandparent each receive the same value.
         if (parentElement != null && parentElement.getParent() != null && parentElement.getParent() instanceof DrawingShape) {
            ((DrawingShape)parentElement.getParent()).setVerticalAlign(anchor);
         }
      }

   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_BODY_PR_TAG_FULLNAME;
   }
}
