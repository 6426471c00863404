/*
 * Creates a BackgroundProperties for the tag name "bgPr" and returns null for any other name.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class BackgroundFactory extends NamedHandler {

    public BackgroundFactory(XmlFullName name) {
        super(name);
    }

    public final XmlElement createElement(XmlPullParser parser, XmlElement parent) {
        return parser.getName().equals("bgPr") ? new BackgroundProperties(parser) : null;
    }
}
