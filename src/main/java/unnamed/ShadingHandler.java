/*
 * Builds a ShadingElement for each shd element and attaches it to the enclosing cell, paragraph or
 * character properties.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class ShadingHandler extends ElementHandler {

    public ShadingHandler() {
        m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shd");
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        ShadingElement shading = new ShadingElement(xpp);
        // Only the first matching parent type is used. Under any other parent the shading is still
        // returned, but nothing holds it.
        if (parent instanceof WordTableCellProperties) {
            ((WordTableCellProperties) parent).shading = shading;
        } else if (parent instanceof XParagraphProperties) {
            ((XParagraphProperties) parent).setShading(shading);
        } else if (parent instanceof XCharacterProperties) {
            ((XCharacterProperties) parent).setShading(shading);
        }
        return shading;
    }

}
