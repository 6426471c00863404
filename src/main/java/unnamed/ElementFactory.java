package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Produces a BlipElement2 for the name given at construction, ignoring the parent.
 */
public final class ElementFactory extends NamedHandler {
    public ElementFactory(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new BlipElement2(xmlPullParser);
    }
}
