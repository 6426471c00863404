package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RowHeightHandler extends ElementHandler {

    public RowHeightHandler() {
        m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trHeight");
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        // Only row properties take a height; a missing val is skipped, a non-numeric val throws
        // NumberFormatException from parseInt.
        if (parent instanceof TableRowProperties) {
            String val = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
            if (val != null) {
                ((TableRowProperties) parent).height = Integer.parseInt(val);
            }
        }
        return null;
    }

}
