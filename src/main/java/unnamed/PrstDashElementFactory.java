/*
 * Handles DrawingML prstDash by creating a PresetDash from the parser's current element, without
 * looking at the parent element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PrstDashElementFactory extends ElementHandler {
    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new PresetDash(xmlPullParser);
    }

    @Override
    public final XmlFullName getFullName() {
        return DrawingMlMainNames.prstDash;
    }
}
