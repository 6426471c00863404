/*
 * Copies a section type value onto the enclosing SectionProperties when it is one of continuous,
 * evenPage, oddPage, nextPage or nextColumn.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SectionTypeHandler extends ElementHandler {

    public SectionTypeHandler() {
        m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        if (parent instanceof SectionProperties) {
            String sectionType = xpp.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
            // The comparison is exact and case-sensitive. val="evenPage" sets type to "evenPage",
            // while "EvenPage", an unknown value or a missing val leaves type as it was. A parent
            // other than SectionProperties is ignored, and null is returned either way.
            if ("continuous".equals(sectionType)) {
                ((SectionProperties) parent).type = "continuous";
            } else if ("evenPage".equals(sectionType)) {
                ((SectionProperties) parent).type = "evenPage";
            } else if ("oddPage".equals(sectionType)) {
                ((SectionProperties) parent).type = "oddPage";
            } else if ("nextPage".equals(sectionType)) {
                ((SectionProperties) parent).type = "nextPage";
            } else if ("nextColumn".equals(sectionType)) {
                ((SectionProperties) parent).type = "nextColumn";
            }
        }
        return null;
    }

}
