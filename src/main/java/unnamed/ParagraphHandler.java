/*
 * Turns each p element into a new WordParagraph, built from the relationship binding and document
 * model given at construction, and returns it as the new element. doc is protected so that
 * subclasses can build other elements from it.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class ParagraphHandler extends ElementHandler {

    private PropertyBinding rels;
    protected WordDocumentModel doc;
    private StylePropertiesParser imageContext;

    public ParagraphHandler(PropertyBinding rels, WordDocumentModel doc, StylePropertiesParser item2) {
        this.rels = rels;
        this.doc = doc;
        this.imageContext = item2;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        return new WordParagraph(xpp, rels, doc);
    }

    @Override
    public XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p");
    }

}
