package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class GraphicFrameParser extends ElementHandler {

    private DrawingHandlerSet owner;

    /**
     * Prepares the graphic frame parser to handle graphic frame tags.
     * 
     * @param wb
     *            parent drawing the object belongs to.
     */
    GraphicFrameParser(DrawingHandlerSet wb) {
        owner = wb;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser p, XmlElement parentNode) {
        // The parser is not read here, so a graphic frame never becomes an element in the tree.
        return null;
    }

    @Override
    public final XmlFullName getFullName() {
        return DrawingHandlerSet.SHEET_DRAWING_GRAPHICS_FRAME_TAG_FULLNAME;
    }
}
