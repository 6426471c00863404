package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A theme or chart colour given as hex RGB (DrawingML srgbClr), with the modifiers of its child
 * elements applied.
 */
public final class SrgbColorTransform extends ColorTransform {
    /** The six hex digits of val, or null when absent. */
    private final String value;

    public SrgbColorTransform(XmlPullParser parser) {
        super(parser);
        this.value = getAttribute("val");
    }

    /**
     * Builds a fresh colour on each call, so the modifiers never stack. Without val the result is
     * a default SpreadsheetColor.
     */
    @Override
    public final SpreadsheetColor toColor() {
        if (value == null) {
            return new SpreadsheetColor();
        }
        SpreadsheetColor color = new SpreadsheetColor("FF" + value);
        applyTransforms(color);
        return color;
    }
}
