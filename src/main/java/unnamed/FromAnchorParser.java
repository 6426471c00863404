/*
 * Reads a from cell marker and stores it as the start of the parent DrawingAnchor, also using it
 * as the end until a to marker arrives.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class FromAnchorParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   
   FromAnchorParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      CellMarker marker = new CellMarker(parser);
      marker.parse(parser);
      // Outside an anchor the parsed marker is dropped and null is returned, so nothing is
      // attached.
      if (parentElement != null && parentElement instanceof DrawingAnchor) {
         DrawingAnchor anchor = (DrawingAnchor)parentElement;
         anchor.from = marker;
         // Default the end position to the start until a "to" marker is read
         if (anchor.to == null) {
            // If a to marker was already read, it is kept and only from changes.
            anchor.to = marker;
         }
      } else {
         marker = null;
      }

      return marker;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_FROM_TAG_FULLNAME;
   }
}
