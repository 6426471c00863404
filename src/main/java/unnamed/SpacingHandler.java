/*
 * Reads a spacing element in one of two ways, depending on its parent: paragraph spacing is parsed
 * into a new SpacingProperties object, and character spacing into a single integer.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class SpacingHandler extends ElementHandler {

    public SpacingHandler() {
        m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "spacing");
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        SpacingProperties spacing = null;
        if (parent instanceof XParagraphProperties) {
            spacing = new SpacingProperties();
            spacing.parse(xpp);
        } else if (parent instanceof XCharacterProperties) {
            // For example, val="20" under rPr calls setSpacing(20). The method then returns null,
            // as it does for any parent that is neither kind.
            if (xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null) {
                ((XCharacterProperties) parent).setSpacing(Integer.parseInt(xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")));
            }
        }
        return spacing;
    }

}
