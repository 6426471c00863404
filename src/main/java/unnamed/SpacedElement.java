/*
 * Base for XmlElement subtypes that must report their spacing before and after.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public abstract class SpacedElement extends XmlElement {
    public abstract int getSpacingBefore();

    public abstract int getSpacingAfter();

    public SpacedElement(XmlPullParser p) {
        super(p);
    }

    public SpacedElement() {
    }
}
