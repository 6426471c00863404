/*
 * Handles the PresentationML presentation element by creating a ShapeIdRegistry from the parser,
 * whatever the parent element is.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PresentationElementFactory extends ElementHandler {
    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new ShapeIdRegistry(xmlPullParser);
    }

    @Override
    public final XmlFullName getFullName() {
        return PresentationMlNames.presentation;
    }
}
