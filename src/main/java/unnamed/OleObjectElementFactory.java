/*
 * Registered for PresentationML oleObj, it creates an EmbeddedContent element from the parser for
 * each occurrence, ignoring the parent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class OleObjectElementFactory extends NamedHandler {
    public OleObjectElementFactory() {
        super(PresentationMlNames.oleObj);
    }

    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new EmbeddedContent(xmlPullParser);
    }
}
