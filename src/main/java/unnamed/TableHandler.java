package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TableHandler extends ElementHandler {

    private PropertyBinding rels;
    private WordDocumentModel doc;
    private StylePropertiesParser imageContext;

    public TableHandler(PropertyBinding rels, WordDocumentModel doc, StylePropertiesParser item2) {
        this.rels = rels;
        this.doc = doc;
        this.imageContext = item2;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        // Each tbl becomes a WordTable built with the shared relationship binding and document model;
        // the parent is not consulted.
        return new WordTable(xpp, rels, doc);
    }

    @Override
    public XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tbl");
    }

}
