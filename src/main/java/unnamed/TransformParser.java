/*
 * Sets the parent DrawingShape's flipH and flipV flags from the matching attributes of a transform
 * element, and returns the element.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

final class TransformParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   
   TransformParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      XmlElement element = new XmlElement();
      element.parse(parser);
      // "1" or "true" (an xsd:boolean) counts as flipped; a missing or other value sets the flag
      // to false, overwriting any earlier value.
      if (parentElement != null && parentElement instanceof DrawingShape) {
         ((DrawingShape)parentElement).flipH = element.hasAttribute("flipH") && XParagraphProperties.isTrueValue(element.getAttribute("flipH"));
         ((DrawingShape)parentElement).flipV = element.hasAttribute("flipV") && XParagraphProperties.isTrueValue(element.getAttribute("flipV"));
      }

      // When the parent is not a shape, neither flag is touched, but the element is still
      // returned.
      return element;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_SHAPE_XFRM_TAG_FULLNAME;
   }
}
