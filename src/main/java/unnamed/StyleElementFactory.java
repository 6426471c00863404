/*
 * Builds a LineProperties element for the XML name given to the constructor; the parent element
 * plays no part.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class StyleElementFactory extends NamedHandler {
    public StyleElementFactory(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new LineProperties(xmlPullParser);
    }
}
