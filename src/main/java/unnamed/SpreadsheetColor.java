/*
 * Represents one spreadsheet colour given as an indexed palette entry, an ARGB hex string, a theme
 * slot or HSL values, optionally changed by a tint. The three kind flags choose which source
 * getStyleIndices uses to rebuild the cached RGB triplet, and any tint is then applied in HSL
 * space. The constructors and component setters keep the rgb string and the separate alpha, red,
 * green and blue ints in step. The triplet and hsl arrays are caches rebuilt by getStyleIndices,
 * which isEmpty and getStyleValues both call.
 */
package unnamed;

import java.util.Arrays;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class SpreadsheetColor extends XmlElement implements StyleSet {
    public String rgb;
    public int theme;
    public double tint;
    public boolean autoColor;
    public boolean colorIsTheme;
    public boolean colorIsIndexed;
    private boolean colorIsRGB;
    private int indexed;
    private int alpha;
    private int red;
    private int green;
    private int blue;
    private short[] triplet;
    private double[] hsl;

    public SpreadsheetColor() {
        this.colorIsIndexed = false;
        this.colorIsRGB = false;
        this.colorIsTheme = false;
        this.rgb = "FF000000";
        this.triplet = new short[] { 0, 0, 0 };
        this.hsl = new double[3];
    }

    /**
     * Converts HSL to RGB and stores it as opaque ARGB; each component is written as two lowercase
     * hex digits, so {255, 8, 0} becomes "FFff0800".
     */
    public SpreadsheetColor(final double hue, final double saturation, final double lightness) {
        this.colorIsIndexed = false;
        this.colorIsRGB = false;
        this.colorIsTheme = false;
        this.rgb = "FF000000";
        this.triplet = new short[] { 0, 0, 0 };
        this.hsl = new double[3];
        final short[] rgb = ColorConverter.hslToRgb(hue, saturation, lightness);
        this.colorIsIndexed = false;
        this.colorIsRGB = true;
        this.colorIsTheme = false;
        final StringBuilder append = new StringBuilder().append("FF");
        String s;
        if (rgb[0] < 16) {
            s = "0" + Integer.toHexString(rgb[0]);
        }
        else {
            s = Integer.toHexString(rgb[0]);
        }
        final StringBuilder append2 = append.append(s);
        String s1;
        if (rgb[1] < 16) {
            s1 = "0" + Integer.toHexString(rgb[1]);
        }
        else {
            s1 = Integer.toHexString(rgb[1]);
        }
        final StringBuilder append3 = append2.append(s1);
        String s2;
        if (rgb[2] < 16) {
            s2 = "0" + Integer.toHexString(rgb[2]);
        }
        else {
            s2 = Integer.toHexString(rgb[2]);
        }
        this.rgb = append3.append(s2).toString();
        this.alpha = 255;
        this.red = rgb[0];
        this.green = rgb[1];
        this.blue = rgb[2];
        this.triplet[0] = rgb[0];
        this.triplet[1] = rgb[1];
        this.triplet[2] = rgb[2];
    }

    /**
     * Attributes are read in the order auto, indexed, rgb, theme, tint, and each later kind clears
     * the earlier flags, so theme beats rgb and rgb beats indexed; tint is kept whatever the kind.
     */
    public SpreadsheetColor(final XmlElement element) {
        this.colorIsIndexed = false;
        this.colorIsRGB = false;
        this.colorIsTheme = false;
        this.rgb = "FF000000";
        this.triplet = new short[] { 0, 0, 0 };
        this.hsl = new double[3];
        String attribute = element.getAttribute("auto");
        if (attribute != null) {
            this.autoColor = XParagraphProperties.isTrueValue(attribute);
        }
        attribute = element.getAttribute("indexed");
        if (attribute != null) {
            this.indexed = Integer.parseInt(attribute);
            this.colorIsIndexed = true;
            this.colorIsRGB = false;
            this.colorIsTheme = false;
        }
        attribute = element.getAttribute("rgb");
        if (attribute != null) {
            this.rgb = padArgb(attribute);
            this.colorIsIndexed = false;
            this.colorIsRGB = true;
            this.colorIsTheme = false;
            // Only the first eight characters are read: two hex digits each for alpha, red, green
            // and blue.
            this.alpha = Integer.parseInt(this.rgb.substring(0, 2), 16);
            this.red = Integer.parseInt(this.rgb.substring(2, 4), 16);
            this.green = Integer.parseInt(this.rgb.substring(4, 6), 16);
            this.blue = Integer.parseInt(this.rgb.substring(6, 8), 16);
        }
        attribute = element.getAttribute("theme");
        if (attribute != null) {
            this.theme = Integer.parseInt(attribute);
            this.colorIsIndexed = false;
            this.colorIsRGB = false;
            this.colorIsTheme = true;
        }
        attribute = element.getAttribute("tint");
        if (attribute != null) {
            this.tint = Double.parseDouble(attribute);
        }
    }

    /**
     * The string is zero-padded on the left to eight characters, so a six-digit "FF0000" becomes
     * "00FF0000" with alpha 0.
     */
    public SpreadsheetColor(final String argb) {
        this.colorIsIndexed = false;
        this.colorIsRGB = false;
        this.colorIsTheme = false;
        this.rgb = "FF000000";
        this.triplet = new short[] { 0, 0, 0 };
        this.hsl = new double[3];
        this.rgb = padArgb(argb);
        this.colorIsIndexed = false;
        this.colorIsRGB = true;
        this.colorIsTheme = false;
        this.alpha = Integer.parseInt(this.rgb.substring(0, 2), 16);
        this.red = Integer.parseInt(this.rgb.substring(2, 4), 16);
        this.green = Integer.parseInt(this.rgb.substring(4, 6), 16);
        this.blue = Integer.parseInt(this.rgb.substring(6, 8), 16);
    }

    /**
     * Components from 0 to 255 each become two hex digits, with a leading zero below 16; for
     * example alpha 255 and blue 10 give "ff00000a".
     */
    public SpreadsheetColor(final short alpha, final short red, final short green, final short blue) {
        this.colorIsIndexed = false;
        this.colorIsRGB = false;
        this.colorIsTheme = false;
        this.rgb = "FF000000";
        this.triplet = new short[] { 0, 0, 0 };
        this.hsl = new double[3];
        this.colorIsIndexed = false;
        this.colorIsRGB = true;
        this.colorIsTheme = false;
        final StringBuilder append = new StringBuilder();
        String s;
        if (alpha < 16) {
            s = "0" + Integer.toHexString(alpha);
        }
        else {
            s = Integer.toHexString(alpha);
        }
        final StringBuilder append2 = append.append(s);
        String s2;
        if (red < 16) {
            s2 = "0" + Integer.toHexString(red);
        }
        else {
            s2 = Integer.toHexString(red);
        }
        final StringBuilder append3 = append2.append(s2);
        String s3;
        if (green < 16) {
            s3 = "0" + Integer.toHexString(green);
        }
        else {
            s3 = Integer.toHexString(green);
        }
        final StringBuilder append4 = append3.append(s3);
        String s4;
        if (blue < 16) {
            s4 = "0" + Integer.toHexString(blue);
        }
        else {
            s4 = Integer.toHexString(blue);
        }
        this.rgb = append4.append(s4).toString();
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.triplet[0] = (short)this.red;
        this.triplet[1] = (short)this.green;
        this.triplet[2] = (short)this.blue;
    }

    /**
     * Strings of eight characters or more come back unchanged; shorter ones get leading zeros, so
     * "FFF" becomes "00000FFF".
     */
    private static String padArgb(final String value) {
        String s;
        for (s = value; s.length() < 8; s = "0" + s) {}
        return s;
    }

    /**
     * Indexed colours return their stored index; any other kind looks up its rgb string in
     * RecentColorPalette.
     */
    public final short getColorIndex() {
        short n;
        if (this.colorIsIndexed) {
            n = (short)this.indexed;
        }
        else {
            n = (short)RecentColorPalette.indexOfColor(this.rgb);
        }
        return n;
    }

    /**
     * Rewrites only characters 2 and 3 of rgb and keeps alpha, so "FF102030" with red 5 becomes
     * "FF052030"; the triplet is refreshed on the next getStyleIndices for RGB colours.
     */
    public final void setRed(final short red) {
        final StringBuilder append = new StringBuilder(this.rgb.substring(0, 2)).append((red < 16) ? ("0" + Integer.toHexString(red)) : Integer.toHexString(red));
        this.rgb = append.append(this.rgb.substring(4, 8)).toString();
        this.red = red;
    }

    /**
     * Theme colours with a non-zero theme index are never empty. Other colours count as empty only
     * when alpha is 0 and all three resolved components are 0; indexed colours get alpha forced to
     * 255 first, so they are never empty.
     */
    @Override
    public final boolean isEmpty() {
        boolean b;
        if (this.colorIsTheme && this.theme != 0) {
            b = false;
        }
        else {
            final short[] styleIndices = this.getStyleIndices();
            if (this.colorIsIndexed) {
                this.alpha = 255;
            }
            b = (this.alpha == 0 && styleIndices[0] == 0 && styleIndices[1] == 0 && styleIndices[2] == 0);
        }
        return b;
    }

    /**
     * Auto colours return the cached triplet as it is, with no tint. Indexed, RGB and theme
     * colours rebuild the triplet from the palette, the component ints or the theme's scheme
     * colour first, so the tint always applies to that base value.
     */
    @Override
    public final short[] getStyleIndices() {
        short[] triplet;
        if (this.autoColor) {
            triplet = this.triplet;
        }
        else {
            if (this.colorIsIndexed) {
                this.triplet = ((SpreadsheetColor)IndexedColorPalette.getInstance().getStyleSetAt((short)this.indexed)).getStyleIndices();
            }
            else if (this.colorIsRGB) {
                if (this.rgb != null) {
                    try {
                        this.triplet[0] = (short)this.red;
                        this.triplet[1] = (short)this.green;
                        this.triplet[2] = (short)this.blue;
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if (this.colorIsTheme) {
                ColorTheme.getInstance();
                this.triplet = ColorTheme.getSchemeColor(this.theme).getStyleIndices();
            }
            // Lightness is scaled to 0..255; a negative tint scales it toward 0 and a positive
            // tint moves it toward 255. Example: lightness 100 with tint -0.25 gives 75, and with
            // tint 0.5 gives 100 * 0.5 + 127.5 = 177.5.
            if (this.tint != 0.0) {
                // scale HSL to 0..255, apply the tint to the lightness, then convert back
                this.hsl = ColorConverter.rgbToHsl(this.triplet[0], this.triplet[1], this.triplet[2]);
                final double[] hsl = this.hsl;
                hsl[0] = hsl[0] / 360.0 * 255.0;
                final double[] hsl2 = this.hsl;
                hsl2[1] = hsl2[1] / 100.0 * 255.0;
                final double[] hsl3 = this.hsl;
                hsl3[2] = hsl3[2] / 100.0 * 255.0;
                final double[] hsl4 = this.hsl;
                if (this.tint < 0.0) {
                    hsl4[2] = (this.tint + 1.0) * hsl4[2];
                }
                else {
                    hsl4[2] = 255.0 - (1.0 - this.tint) * 255.0 + (1.0 - this.tint) * hsl4[2];
                }
                // Converting back produces a new array, so an array taken from the palette or the
                // theme is not changed by the tint.
                this.triplet = ColorConverter.hslToRgb(this.hsl[0] / 255.0 * 360.0, this.hsl[1] / 255.0 * 100.0, this.hsl[2] / 255.0 * 100.0);
            }
            triplet = this.triplet;
        }
        return triplet;
    }

    /**
     * Rewrites only characters 4 and 5 of rgb; the alpha, red and blue digits stay as they were.
     */
    public final void setGreen(final short green) {
        final StringBuilder append = new StringBuilder(this.rgb.substring(0, 4)).append((green < 16) ? ("0" + Integer.toHexString(green)) : Integer.toHexString(green));
        this.rgb = append.append(this.rgb.substring(6, 8)).toString();
        this.green = green;
    }

    /**
     * Prepends the stored alpha to the resolved triplet; a parsed "80FF0000" gives {128, 255, 0,
     * 0}.
     */
    @Override
    public final short[] getStyleValues() {
        final short[] styleIndices = this.getStyleIndices();
        return new short[] { (short)this.alpha, styleIndices[0], styleIndices[1], styleIndices[2] };
    }

    /**
     * Replaces the last two characters of rgb, keeping the first six.
     */
    public final void setBlue(final short blue) {
        this.rgb = new StringBuilder(this.rgb.substring(0, 6)).append((blue < 16) ? ("0" + Integer.toHexString(blue)) : Integer.toHexString(blue)).toString();
        this.blue = blue;
    }

    /**
     * Alpha is not compared, while the cached triplet and hsl are, so two colours built the same
     * way can differ once only one has run getStyleIndices.
     */
    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || this.getClass() != other.getClass()) {
            return false;
        }
        final SpreadsheetColor color = (SpreadsheetColor)other;
        return this.autoColor == color.autoColor && this.blue == color.blue && this.colorIsIndexed == color.colorIsIndexed && this.colorIsRGB == color.colorIsRGB && this.colorIsTheme == color.colorIsTheme && this.green == color.green && this.indexed == color.indexed && this.red == color.red && this.theme == color.theme && Double.compare(color.tint, this.tint) == 0 && Arrays.equals(this.hsl, color.hsl) && ((this.rgb != null) ? this.rgb.equals(color.rgb) : (color.rgb == null)) && Arrays.equals(this.triplet, color.triplet);
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.autoColor ? 1 : 0) * 31 + this.indexed;
        hashCode = hashCode * 31 + (this.colorIsIndexed ? 1 : 0);
        hashCode = hashCode * 31 + (this.colorIsRGB ? 1 : 0);
        hashCode = hashCode * 31 + (this.colorIsTheme ? 1 : 0);
        hashCode = hashCode * 31 + ((this.rgb != null) ? this.rgb.hashCode() : 0);
        hashCode = hashCode * 31 + this.theme;
        long doubleToLongBits = 0L;
        // A tint of 0.0 adds 0 instead of its bit pattern; any other tint folds its 64 bits into
        // 32 by XOR of the high and low halves.
        if (this.tint != 0.0) {
            doubleToLongBits = Double.doubleToLongBits(this.tint);
        }
        int n = hashCode * 31 + (int)(doubleToLongBits ^ doubleToLongBits >>> 32);
        n = n * 31 + ((this.triplet != null) ? Arrays.hashCode(this.triplet) : 0);
        n = n * 31 + this.red;
        n = n * 31 + this.green;
        n = n * 31 + this.blue;
        n = n * 31 + ((this.hsl != null) ? Arrays.hashCode(this.hsl) : 0);
        return n;
    }
}
