/*
 * Maps the PresentationML cNvPr element to a ShapeInfo built from the parser's current element,
 * whatever the parent element is.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class CnvPrElementFactory extends ElementHandler {
    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new ShapeInfo(xmlPullParser);
    }

    @Override
    public final XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/presentationml/2006/main", "cNvPr");
    }
}
