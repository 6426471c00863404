/*
 * Copies a vAlign element's val string, unchanged, into the enclosing table cell properties or
 * section properties. For any other parent nothing is stored.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class VerticalAlignHandler extends ElementHandler {

    public VerticalAlignHandler() {
        m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vAlign");
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        // If val is missing, getAttributeValue gives null, and that null overwrites the earlier
        // valign or vAlign.
        if (parent instanceof WordTableCellProperties) {
            ((WordTableCellProperties) parent).valign = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        } else if (parent instanceof SectionProperties) {
            ((SectionProperties) parent).vAlign = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        }

        return null;
    }

}
