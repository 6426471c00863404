package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Produces a DrawingMlParagraph for every DrawingML p element, ignoring the parent.
 */
public final class ColorElementFactory extends ElementHandler {
    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new DrawingMlParagraph(xmlPullParser);
    }

    @Override
    public final XmlFullName getFullName() {
        return DrawingMlMainNames.p;
    }
}
