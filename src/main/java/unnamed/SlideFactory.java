/*
 * Maps the current tag name to a slide element: "notes", "sld", "sldLayout" and "sldMaster" each
 * get their own class, and any other name gives null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SlideFactory extends NamedHandler {

    public SlideFactory(XmlFullName name) {
        super(name);
    }

    public final XmlElement createElement(XmlPullParser parser, XmlElement parent) {
        return parser.getName().equals("notes") ? new NotesSlideElement(parser) : parser.getName().equals("sld") ? new SlideElement(parser) : parser.getName().equals("sldLayout") ? new SlideLayoutElement(parser) : parser.getName().equals("sldMaster") ? new SlideMasterElement(parser) : null;
    }
}
