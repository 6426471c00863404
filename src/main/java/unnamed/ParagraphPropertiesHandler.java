/*
 * Handles pPr elements. Each one becomes an XParagraphProperties returned as the new element, so
 * sectPr, shd and spacing children can attach to it. A ListItemBase parent also stores it.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class ParagraphPropertiesHandler extends ElementHandler {

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        XParagraphProperties parprops = new XParagraphProperties(xpp);

        if (parent instanceof ListItemBase) {
            ((ListItemBase) parent).setParProperties(parprops);
        }

        return parprops;
    }

    @Override
    public XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr");
    }

}
