/*
 * Turns each w:tc element into a WordTableCell built from the parser with the handler's
 * relationship binding and document model. The parent element is not used.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TableCellHandler extends ElementHandler {

    private PropertyBinding rels;
    private WordDocumentModel doc;
    private XmlFullName cellTag = XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tc");

    public TableCellHandler(PropertyBinding rels, WordDocumentModel doc) {
        this.rels = rels;
        this.doc = doc;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        return new WordTableCell(xpp, this.rels, this.doc);
    }

    @Override
    public XmlFullName getFullName() {
        return cellTag;
    }

}
