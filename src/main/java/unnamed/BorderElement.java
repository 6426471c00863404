/*
 * Holds one border's style and color. They are either given directly or read from a parsed
 * element, and the color is exposed through StyleProvider and ColorSetter.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class BorderElement extends XmlElement implements StyleProvider, ColorSetter {
    /**
     * The default "none" remains when the parsed element has no style attribute.
     */
    public String borderStyle = "none";
    public SpreadsheetColor borderColor;

    public BorderElement(String borderStyle, SpreadsheetColor borderColor) {
        this.borderStyle = borderStyle;
        this.borderColor = borderColor;
    }

    public BorderElement(XmlPullParser reader, CellBorders cellBorders2) {
        super(reader);
        String borderStyle = getAttribute("style");
        if (borderStyle != null) {
            this.borderStyle = borderStyle;
        }
        // The parsing constructor always registers this border as the bottom border of the given
        // CellBorders.
        cellBorders2.bottomBorder = this;
    }

    @Override
    public final StyleSet getStyleSet() {
        return borderColor;
    }

    @Override
    public final void setBorderColor(SpreadsheetColor specifiedColor) {
        this.borderColor = specifiedColor;
    }
}
