package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class TwoCellAnchorParser extends ElementHandler {

    private DrawingHandlerSet owner;

    /**
     * Prepares the image anchor parser to handle image anchor tags.
     * 
     * @param wb
     *            parent drawing the object belongs to.
     */
    TwoCellAnchorParser(DrawingHandlerSet wb) {
        owner = wb;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement p) {
        // The anchor is returned for any parent. Pictures and other children attach to it as their
        // container.
        DrawingAnchor self = new DrawingAnchor(parser);
        self.parse(parser);
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return DrawingHandlerSet.SHEET_DRAWING_TWOCELLANCHOR_TAG_FULLNAME;
    }
}
