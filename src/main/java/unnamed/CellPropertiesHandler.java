package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class CellPropertiesHandler extends ElementHandler {

    private PropertyBinding rels;
    private WordDocumentModel doc;

    public CellPropertiesHandler(PropertyBinding rels, WordDocumentModel doc) {
        this.rels = rels;
        this.doc = doc;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        // Returned as the new element so that vAlign and shd children can write into it through
        // their WordTableCellProperties checks.
        return new WordTableCellProperties(xpp);
    }

    @Override
    public XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr");
    }

}
