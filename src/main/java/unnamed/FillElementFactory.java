/*
 * Builds a ShapeProperties element from the parser for the XML name chosen by the caller, ignoring
 * the parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class FillElementFactory extends NamedHandler {
    public FillElementFactory(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new ShapeProperties(xmlPullParser);
    }
}
