/*
 * Creates a TableRowProperties for each trPr element and returns it as the new element, so a
 * trHeight child can set its height. The parent element is not consulted.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RowPropertiesHandler extends ElementHandler {

    private PropertyBinding rels;
    private WordDocumentModel doc;

    public RowPropertiesHandler(PropertyBinding rels, WordDocumentModel doc) {
        this.rels = rels;
        this.doc = doc;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        return new TableRowProperties(xpp);
    }

    @Override
    public XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trPr");
    }

}
