/*
 * Holds a chart's plot area with its layout, position floats, shape properties and line, and
 * answers the shadow queries from them: spPr is the colour, and x, y, w and h are returned as
 * distance, blur radius, angle and alpha.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ChartPlotArea extends XmlElement implements ChartShadowInfo {

    ExtensionContainer layout;
    public float x;
    public float y;
    public float w;
    public float h;
    XmlElement areaChart;
    public ChartShapeProperties spPr;
    public ChartLineFormat line;

    public ChartPlotArea(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final float getDistance() {
        return x;
    }

    @Override
    public final ColorInfo getColor() {
        return spPr;
    }

    @Override
    public final float getBlurRadius() {
        return y;
    }

    @Override
    public final float getAngle() {
        return w;
    }

    @Override
    public final float getAlpha() {
        return h;
    }
}
