/*
 * Builds a ShapeImageMap from the parser for the name xml whose namespace part is the empty
 * string, ignoring the parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class XmlElementFactory extends ElementHandler {
    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new ShapeImageMap(xmlPullParser);
    }

    @Override
    public final XmlFullName getFullName() {
        return new XmlFullName("", "xml");
    }
}
