/*
 * Parsed element that carries a byte array; the constructor leaves data null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class BinaryData extends XmlElement {

    public byte[] data;

    public BinaryData(XmlPullParser reader) {
        super(reader);
    }

}
