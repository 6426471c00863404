/*
 * Builds a LatinFont element from the parser for the XML name passed to the constructor, ignoring
 * the parent element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class BlipElementFactory extends NamedHandler {
    public BlipElementFactory(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new LatinFont(xmlPullParser);
    }
}
