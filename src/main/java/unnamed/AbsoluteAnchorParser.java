/*
 * Handles an absolute-anchor element of a sheet drawing. Each occurrence becomes a new
 * DrawingAnchor, which parses its own attributes and is returned, so later from, to, shape and
 * chart handlers can fill it.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class AbsoluteAnchorParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   
   AbsoluteAnchorParser(DrawingHandlerSet handlerSet) {
      this.drawingParser = handlerSet;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      DrawingAnchor anchor = new DrawingAnchor(parser);
      anchor.parse(parser);
      return anchor;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_ABSOLUTE_CELLANCHOR_TAG_FULLNAME;
   }
}
