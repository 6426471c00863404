/*
 * Builds the slide shape element that matches the parser's current tag name, picking the element
 * class from that name alone.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SlideShapeHandler extends NamedHandler {

    public SlideShapeHandler(XmlFullName name) {
        super(name);
    }

    /**
     * sp and cxnSp both give TextPlaceholderShape; unknown names give null.
     */
    public final XmlElement createElement(XmlPullParser parser, XmlElement parent) {
        // A pic tag yields a SlidePictureShape.
        return parser.getName().equals("sp") || parser.getName().equals("cxnSp") ? new TextPlaceholderShape(parser) : parser.getName().equals("pic") ? new SlidePictureShape(parser) : null;
    }
}
