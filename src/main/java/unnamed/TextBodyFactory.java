package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a SlideBackground for every tag it is asked to create, regardless of the tag name.
 */
public final class TextBodyFactory extends NamedHandler {

    public TextBodyFactory(XmlFullName name) {
        super(name);
    }

    public final XmlElement createElement(XmlPullParser parser, XmlElement parent) {
        return new SlideBackground(parser);
    }
}
