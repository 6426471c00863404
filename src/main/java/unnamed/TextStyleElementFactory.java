/*
 * Handles the element named by PptTagNames.PPT_STYLE_NAME, building a ShapeStyle from the parser
 * and ignoring the parent element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class TextStyleElementFactory extends ElementHandler {
    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new ShapeStyle(xmlPullParser);
    }

    @Override
    public final XmlFullName getFullName() {
        return PptTagNames.PPT_STYLE_NAME;
    }
}
