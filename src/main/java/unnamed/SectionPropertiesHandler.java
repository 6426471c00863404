/*
 * Creates a SectionProperties for each sectPr element. One nested in paragraph properties is
 * attached to that paragraph; any other is passed to the Document given at construction through
 * setRelations.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class SectionPropertiesHandler extends ElementHandler {

    private Document sections;

    public SectionPropertiesHandler(Document sections) {
        m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sectPr");
        this.sections = sections;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        SectionProperties sectiopr = new SectionProperties(xpp);

        if (parent instanceof XParagraphProperties) {
            ((XParagraphProperties) parent).setSectionProperties(sectiopr);
        } else {
            this.sections.setRelations(sectiopr);
        }

        // Returned so that type and vAlign children can fill it in.
        return sectiopr;
    }

}
