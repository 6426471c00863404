package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Produces a RoundtripBlipElement for the name given at construction, ignoring the parent.
 */
public final class ElementFactory extends NamedHandler {
    public ElementFactory(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new RoundtripBlipElement(xmlPullParser);
    }
}
