/*
 * Builds a RunPictureElement from the parser's current element and the document, lets a parent
 * that is an ElementVisitor visit it, and returns it as the new element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RunPictureHandler extends ElementHandler {

    private WordDocumentModel document;

    public RunPictureHandler(WordDocumentModel document) {
        this.document = document;
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        RunPictureElement celement = new RunPictureElement(xpp, document);
        if (parent instanceof ElementVisitor)
            ((ElementVisitor)parent).visit(celement);
        return celement;
    }

}
