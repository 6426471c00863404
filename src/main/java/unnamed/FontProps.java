/*
 * Plain holder of font attributes, each boxed with a default: zero size, no bold, italic,
 * underline or strikeout, and an empty face name.
 */
package unnamed;

public final class FontProps {
    public Float fontSize = Float.valueOf(0.0F);
    public Boolean bold = Boolean.valueOf(false);
    public Boolean italic = Boolean.valueOf(false);
    public Boolean underline = Boolean.valueOf(false);
    public Boolean strikeout = Boolean.valueOf(false);
    public String fontName = "";
    // opaque black
    public Integer color = Integer.valueOf(-16777216);
}
