package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handles a one-cell-anchor element. Each occurrence becomes a new DrawingAnchor that parses its
 * own attributes and is returned, so nested marker, shape and chart handlers can attach to it.
 */
final class OneCellAnchorParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   
   OneCellAnchorParser(DrawingHandlerSet handlerSet) {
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
      return DrawingHandlerSet.SHEET_DRAWING_ONECELLANCHOR_TAG_FULLNAME;
   }
}
