/*
 * Creates a TableProperties for each tblPr element and returns it as the new element, ignoring the
 * parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TablePropertiesHandler extends ElementHandler {

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        return new TableProperties(xpp);
    }

    @Override
    public XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr");
    }

}
