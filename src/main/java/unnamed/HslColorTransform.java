/*
 * Builds a colour from the element's hue, sat and lum attributes and runs the inherited modifiers
 * over it. toColor yields that colour only when all three attributes were present.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class HslColorTransform extends ColorTransform {

    /**
     * Public and not final, so a change affects every later parse; hue 5400000 divided by 60000
     * gives 90.
     */
    public static double HUE_COEFF = 60000.0;
    public static double SAT_LUM_COEFF = 1000.0;
    private boolean hueFound;
    private boolean saturationFound;
    private boolean luminanceFound;
    /**
     * These hide the inherited hue and saturation fields, so the values init reads from child
     * elements and these attribute values are kept apart.
     */
    private double hue;
    private double saturation;
    private double luminance;
    private SpreadsheetColor color;

    public HslColorTransform(XmlPullParser parser) {
        super(parser);
        hueFound = false;
        saturationFound = false;
        luminanceFound = false;
        String attr = getAttribute("hue");
        if (attr != null) {
            hueFound = true;
            hue = Double.parseDouble(attr) / HUE_COEFF;
        }
        attr = getAttribute("sat");
        if (attr != null) {
            saturationFound = true;
            saturation = Double.parseDouble(attr) / SAT_LUM_COEFF;
        }
        attr = getAttribute("lum");
        if (attr != null) {
            luminanceFound = true;
            luminance = Double.parseDouble(attr) / SAT_LUM_COEFF;
        }
        // With any of the three missing, color stays null and toColor returns a default
        // SpreadsheetColor with no modifiers applied.
        if ((hueFound) && (saturationFound) && (luminanceFound)) {
            color = new SpreadsheetColor(hue, saturation, luminance);
        }
    }

    @Override
    public final SpreadsheetColor toColor() {
        SpreadsheetColor ret;
        if (color != null) {
            // A fresh copy each call, so the modifiers never stack.
            ret = new SpreadsheetColor(color.rgb);
            applyTransforms(ret);
        } else {
            ret = new SpreadsheetColor();
        }
        return ret;
    }
}
