/*
 * Builds a ColorChoice for the configured XML name, giving it both the parser and the parser's
 * current local name. The parent is ignored.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ShapeElementFactory extends NamedHandler {
    public ShapeElementFactory(XmlFullName xmlFullName) {
        super(xmlFullName);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new ColorChoice(xmlPullParser, xmlPullParser.getName());
    }
}
