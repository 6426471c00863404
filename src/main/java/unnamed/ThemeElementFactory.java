/*
 * Handles the DrawingML theme element by creating a Theme from the parser, independent of the
 * parent element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ThemeElementFactory extends ElementHandler {
    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new Theme(xmlPullParser);
    }

    @Override
    public final XmlFullName getFullName() {
        return DrawingMlMainNames.theme;
    }
}
