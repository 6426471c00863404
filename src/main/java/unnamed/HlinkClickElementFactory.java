/*
 * Fixed to DrawingML hlinkClick, it turns each such element into a RelIdElement read from the
 * parser, ignoring the parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class HlinkClickElementFactory extends NamedHandler {
    public HlinkClickElementFactory() {
        super(DrawingMlMainNames.hlinkClick);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new RelIdElement(xmlPullParser);
    }
}
