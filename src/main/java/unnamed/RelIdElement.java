/*
 * Element whose parse step, after the base parse, moves a plain id attribute to r:id with the same
 * value.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RelIdElement extends XmlElement {
    public RelIdElement(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final void parse(XmlPullParser parser) {
        super.parse(parser);

        // This runs after super.parse so that the attributes read from the parser are already
        // present.
        if (hasAttribute("id")) {
            String relId = removeAttribute("id");
            setAttribute("r:id", relId);
        }
    }
}
