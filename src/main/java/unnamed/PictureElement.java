package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A picture of a sheet's drawing part (xdr:pic): the fill's blip holds the picture's bytes.
 */
public final class PictureElement extends XmlElement {

    public BinaryData blip;

    public PictureElement(XmlPullParser parser) {
        super(parser);
    }
}
