/*
 * Parses a numId element's val as an integer and stores it as the numId of the enclosing
 * ListProps. It then returns null, so no child element is created.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NumIdValueHandler extends ElementHandler {

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {

        int val = Integer.parseInt(super.handle(xpp, parent).getAttribute("val"));

        ((ListProps) parent).setNumId(val);
        return null;
    }

    @Override
    public XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numId");
    }

}
