/*
 * Reads a notes master id element and, during construction, moves a plain id attribute's value to
 * r:id.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NotesMasterId extends XmlElement {
    private String relId;

    public NotesMasterId(XmlPullParser parser) {
        super(parser);

        if (hasAttribute("id")) {
            setAttribute("r:id", removeAttribute("id"));
        }
    }

}
