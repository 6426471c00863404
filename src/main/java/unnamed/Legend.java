/*
 * Chart legend read from XML, holding position, size and formatting children, with the height and
 * border queries that drawing needs.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class Legend extends XmlElement implements BorderedBox {

    public float w;
    public float h;
    public float y;
    public XmlElement legendPos;
    public XmlElement overlay;
    public ChartShapeProperties spPr;
    public XmlElement txPr;
    public float x;
    public ChartLineFormat lineFormat;
    public XmlElement legendEntry;

    public Legend(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final float getHeight() {
        return h;
    }

    @Override
    public final boolean hasBorder() {
        // A border needs both a line format and a line colour; if either is missing there is no
        // border.
        return lineFormat != null && lineFormat.getLineColorTriplet() != null;
    }
}
