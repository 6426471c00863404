package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class BlipFillParser extends ElementHandler {

    private DrawingHandlerSet owner;

    /**
     * Prepares the blip fill parser to handle blip fill tags.
     * 
     * @param wb
     *            parent drawing the object belongs to.
     */
    BlipFillParser(DrawingHandlerSet wb) {
        owner = wb;
    }

    @Override
    public final XmlElement parseElement(XmlPullParser parser, XmlElement parentNode) {
        // The fill is held as binary data in the picture's blip field.
        XmlElement self = new BinaryData(parser);
        self.parse(parser);

        // Outside a picture the fill is parsed and dropped. A later fill replaces the picture's
        // earlier blip.
        if (parentNode != null && parentNode instanceof PictureElement) {
            ((PictureElement) parentNode).blip = (BinaryData) self;
        } else {
            self = null;
        }
        return self;
    }

    @Override
    public final XmlFullName getFullName() {
        return DrawingHandlerSet.SHEET_DRAWING_BLIPFILL_TAG_FULLNAME;
    }
}
