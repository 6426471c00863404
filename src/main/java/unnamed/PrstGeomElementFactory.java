/*
 * Handles the DrawingML prstGeom element by creating a PresetGeometry from the parser. The name is
 * built from the DrawingML namespace URI and the local name.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PrstGeomElementFactory extends ElementHandler {
    @Override
    public final XmlElement create(XmlPullParser xmlPullParser, XmlElement xmlElement) {
        return new PresetGeometry(xmlPullParser);
    }

    @Override
    public final XmlFullName getFullName() {
        return XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "prstGeom");
    }
}
