package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class WordTableRowHandler extends ElementHandler {

    private PropertyBinding rels;

    public WordTableRowHandler(PropertyBinding rels) {
        this.rels = rels;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        // Rows receive only the relationship binding; no document model is passed to WordTableRow.
        return new WordTableRow(xpp, this.rels);
    }

    @Override
    public XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tr");
    }

}
