/*
 * Builds a PictureElement from a pic element and stores it as the picture of the enclosing
 * DrawingAnchor, where BlipFillParser can then set its blip.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class PicParser extends ElementHandler {

    private DrawingHandlerSet owner;

    /**
     * Prepares the picture parser to handle picture tags.
     * 
     * @param wb
     *            parent drawing the object belongs to.
     */
    PicParser(DrawingHandlerSet wb) {
        owner = wb;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        XmlElement self = new PictureElement(parser);
        self.parse(parser);

        // The parent check also covers null, since instanceof is false for null.
        if (parentNode != null && parentNode instanceof DrawingAnchor) {
            ((DrawingAnchor) parentNode).picture = (PictureElement) self;
        } else {
            // A pic outside a drawing anchor is still parsed, but the result is discarded and null
            // is returned.
            self = null;
        }
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return DrawingHandlerSet.SHEET_DRAWING_PIC_TAG_FULLNAME;
    }
}
