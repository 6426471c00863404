/*
 * Maps the parser's current tag name to an element: "grpSp" gives a GroupShape, "spTree" a
 * ShapeTree, anything else null.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class GroupShapeFactory extends NamedHandler {

    public GroupShapeFactory(XmlFullName name) {
        super(name);
    }

    public final XmlElement createElement(XmlPullParser parser, XmlElement parent) {
        return parser.getName().equals("grpSp") ? new GroupShape(parser) : parser.getName().equals("spTree") ? new ShapeTree(parser) : null;
    }
}
