/*
 * Parses a numId element's val as an integer and stores it in the level field of the shared
 * ListNumberingState. That state object is supplied at construction and written on each call.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NumIdHandler extends ElementHandler {

    private ListNumberingState numbering;

    public NumIdHandler(ListNumberingState numbering) {
        this.numbering = numbering;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        numbering.level = Integer.parseInt(super.handle(xpp, parent).getAttribute("val"));
        return null;
    }

    @Override
    public XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numId");
    }

}
