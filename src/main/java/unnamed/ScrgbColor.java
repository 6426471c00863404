package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A theme or chart colour given as percentages of red, green and blue (DrawingML scrgbClr: r, g
 * and b in thousandths of a percent, so 50000 is half intensity), with the modifiers of its child
 * elements applied.
 */
public final class ScrgbColor extends ColorTransform {
    private final double redPercent;
    private final double greenPercent;
    private final double bluePercent;

    public ScrgbColor(XmlPullParser parser) {
        super(parser);
        this.redPercent = percent(getAttribute("r"));
        this.greenPercent = percent(getAttribute("g"));
        this.bluePercent = percent(getAttribute("b"));
    }

    /** An absent channel counts as 0; the value is limited to 0..100. */
    private static double percent(String attr) {
        if (attr == null) {
            return 0;
        }
        double value = Double.parseDouble(attr) / 1000.0;
        return Math.max(0, Math.min(100, value));
    }

    @Override
    public final SpreadsheetColor toColor() {
        SpreadsheetColor color = new SpreadsheetColor((short) 255,
                (short) Math.round(redPercent / 100.0 * 255),
                (short) Math.round(greenPercent / 100.0 * 255),
                (short) Math.round(bluePercent / 100.0 * 255));
        applyTransforms(color);
        return color;
    }
}
