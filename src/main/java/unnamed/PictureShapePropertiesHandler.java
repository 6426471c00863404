/*
 * Builds a ChartShapeProperties for every spPr element in the DrawingML picture namespace,
 * whatever the parent, and returns it as the new element.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class PictureShapePropertiesHandler extends ElementHandler {

    public PictureShapePropertiesHandler() {
        m_FullName = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/picture", "spPr");
    }

    @Override
    public XmlElement handle(XmlPullParser xpp, XmlElement parent) {
        return new ChartShapeProperties(xpp);
    }

}
