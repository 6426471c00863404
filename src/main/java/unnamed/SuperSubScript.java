/*
 * Holds subscript and superscript flags; the class's own code never sets them.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SuperSubScript extends XmlElement {
    public boolean subscript;
    public boolean superscript;

    public SuperSubScript() {
    }

    public SuperSubScript(XmlPullParser parser) {
        super(parser);
    }
}
