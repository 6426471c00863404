/*
 * Reads a to cell marker and stores it as the end of the parent DrawingAnchor, replacing the start
 * marker that FromAnchorParser puts there by default.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ToAnchorParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   
   ToAnchorParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      CellMarker marker = new CellMarker(parser);
      marker.parse(parser);
      if (parentElement != null && parentElement instanceof DrawingAnchor) {
         DrawingAnchor anchor = (DrawingAnchor)parentElement;
         // If this comes before from, the from handler keeps it, since to is no longer null.
         anchor.to = marker;
      } else {
         // Outside an anchor the marker is dropped and null is returned.
         marker = null;
      }

      return marker;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_TO_TAG_FULLNAME;
   }
}
