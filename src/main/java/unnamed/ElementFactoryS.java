/*
 * Builds a TextBody element for the XML name given to the constructor, regardless of the parent
 * element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ElementFactoryS extends NamedHandler {
    public ElementFactoryS(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new TextBody(xmlPullParser);
    }
}
