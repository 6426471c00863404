package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TableStyleConditionHandler extends ElementHandler {

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        // Each tblStylePr becomes its own WordTableStyle, independent of the parent element.
        return new WordTableStyle(xpp);
    }

    @Override
    public XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStylePr");
    }

}
