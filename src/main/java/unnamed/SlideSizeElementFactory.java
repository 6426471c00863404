/*
 * Handles the PresentationML sldSz element by building a SlideSize from the parser, without regard
 * to the parent element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SlideSizeElementFactory extends ElementHandler {
    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new SlideSize(xmlPullParser);
    }

    @Override
    public final XmlFullName getFullName() {
        return PresentationMlNames.sldSz;
    }
}
