/*
 * Reports a chart element's fill as ColorInfo from the colour that the chart colour handlers store
 * in bgColor, giving one triplet for both foreground and background.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ChartShapeProperties extends XmlElement implements ColorInfo {

    public ColorTransform bgColor;

    public ChartShapeProperties(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final int[] getBackgroundColorTriplet() {
        int[] triplet = null;
        boolean hasColor = null != bgColor ? true : false;
        if (hasColor) {
            // A scheme colour, like a missing colour, takes ChartColors' triplet rather than its
            // own resolved value.
            if (this.bgColor instanceof ChartSchemeColor) {
                triplet = ChartColors.getColorTriplet();
            } else {
                short[] rgb = this.bgColor.toColor().getStyleIndices();
                triplet = new int[]{rgb[0], rgb[1], rgb[2]};
            }
        } else {
            triplet = ChartColors.getColorTriplet();
        }
        return triplet;
    }

    @Override
    public final int[] getForegroundColorTriplet() {
        return getBackgroundColorTriplet();
    }

    @Override
    public final boolean isAutomatic() {
        // Stays true until some colour element is attached.
        return bgColor == null;
    }
}
