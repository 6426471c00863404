package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PictureParagraphHandler extends ParagraphHandler {

    public PictureParagraphHandler(PropertyBinding rels, WordDocumentModel doc, WordDocumentParser imageContext) {
        super(rels, doc, imageContext);
    }

    @Override
    public final XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        // Replaces the paragraph behaviour: pic elements in the picture namespace become DocxPicture
        // nodes built from the inherited doc.
        return new DocxPicture(xpp, this.doc);
    }

    @Override
    public final XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/picture", "pic");
    }

}
