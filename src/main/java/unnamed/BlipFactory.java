/*
 * Registered under the DrawingML main "blip" name, it builds a BlipElement for every tag without
 * checking the name.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class BlipFactory extends NamedHandler {

    public BlipFactory() {
        super(XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "blip"));
    }

    public final XmlElement createElement(XmlPullParser parser, XmlElement parent) {
        return new BlipElement(parser);
    }
}
