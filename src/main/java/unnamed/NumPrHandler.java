/*
 * Handles the WordprocessingML "numPr" element by building a NumberedListProperties from the
 * parser position and the shared document model given at construction.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NumPrHandler extends ElementHandler {

    private transient WordDocumentModel context;

    public NumPrHandler(WordDocumentModel context) {
        this.context = context;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        return new NumberedListProperties(xpp, this.context);
    }

    @Override
    public XmlFullName getFullName() {
        // The namespace and the local name together have to match the element for this handler to
        // apply.
        return XmlFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numPr");
    }

}
