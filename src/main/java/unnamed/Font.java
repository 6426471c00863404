/*
 * Holds one font's attributes (name, family, size, flags, colour, charset and scheme), set through
 * generic setters and read back through getters that map onto fields as noted at each method.
 * Several getters return a different field from the one their name suggests, so go by each
 * method's body. equals and hashCode cover the same fields and let FontTable find a matching font.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class Font extends XmlElement implements FontInfo, ColorSetter, PropertySetter {
  /**
   * isColorDefined stays false until setBorderColor replaces this colour.
   */
  public SpreadsheetColor color = new SpreadsheetColor("FF000000");
  public String fontName;
  public int fontFamily;
  public boolean bold;
  public boolean italic;
  public boolean strike;
  public boolean underline;
  public int charset;
  public String scheme;
  public double size;

  public boolean isColorDefined = false;
  public boolean isFontFamilyDefined = false;

  public SuperSubScript vertAlign;

  public Font() {
    super();
    size = 10.0;
    fontName = "Calibri";
  }

  /**
   * Copies every field except scheme, reset to "", and isFontFamilyDefined, reset to false; the
   * colour is rebuilt from its rgb so the copy gets its own colour object, while vertAlign is
   * shared.
   */
  public Font(Font font) {
    super();

    fontName = font.fontName;
    fontFamily = font.fontFamily;
    bold = font.bold;
    italic = font.italic;
    size = font.size;
    strike = font.strike;
    underline = font.underline;
    charset = font.charset;
    color = new SpreadsheetColor(font.color.rgb);
    scheme = "";
    isColorDefined = font.isColorDefined;
    isFontFamilyDefined = false;
    vertAlign = font.vertAlign;
  }

  public Font(XmlPullParser parser) {
    super(parser);
    size = 10.0; // a font with no sz element has the default size, as a new Font does
  }

  @Override
  public final byte getCharset() {
    // Answers from the underline flag, 1 when set and 0 otherwise; the charset field is not read.
    if (underline) {
      return 1;
    }
    return 0;
  }

  @Override
  public final int lookupIndex(WorkbookModel workbook) {
    // Packs a fixed alpha of 255 above red, green and blue: (255,0,0) gives 0xFFFF0000, which as
    // an int is -65536.
    short[] styleIndices = color.getStyleIndices();
    short r = styleIndices[0];
    short g = styleIndices[1];
    short b = styleIndices[2];
    int alpha = 255;
    int rgb = (r << 16) | (g << 8) | b;
    return (alpha << 24) | rgb;
  }

  @Override
  public final String getFontName() {
    return fontName;
  }

  @Override
  public final short getHeight() {
    // size times 20, truncated: 11.0 gives 220, 10.5 gives 210.
    return (short) ((size) * 20.0);
  }

  @Override
  public final void setDouble(double tmpSize) {
    size = tmpSize;
  }

  @Override
  public final void setInt(int tmpCharset) {
    charset = tmpCharset;
  }

  @Override
  public final void setBorderColor(SpreadsheetColor spreadsheetColor) {
    // Also marks the colour as defined, which the constructors otherwise leave false unless
    // copied.
    color = spreadsheetColor;
    isColorDefined = true;
  }

  @Override
  public final void setString(String name) {
    fontName = name;
  }

  @Override
  public final void setFlag(boolean tmpBold) {
    bold = tmpBold;
  }

  @Override
  public final boolean isBold() {
    // Reports vertAlign's subscript flag, or false when no vertAlign is set; the bold field is not
    // read.
    if (vertAlign != null) {
      return vertAlign.subscript;
    }
    return false;
  }

  @Override
  public final short[] getRawStyles() {
    return color.getStyleIndices();
  }

  @Override
  public final short getColorIndex() {
    // The size truncated to a short: 10.5 gives 10.
    return (short) size;
  }

  @Override
  public final void setIndex(int tmpFontFamily) {
    fontFamily = tmpFontFamily;
    // Marks the family as defined; the copy constructor resets this mark.
    isFontFamilyDefined = true;
  }

  @Override
  public final void setName2(String value) {
    // null counts as underlined; only "none" and the empty string clear the flag, so "single" or
    // "double" set it.
    if ((value != null) && ((value.equals("none")) || (value.equals("")))) {
      underline = false;
    } else {
      underline = true;
    }
  }

  @Override
  public final void setEnabled(boolean tmpItalic) {
    italic = tmpItalic;
  }

  @Override
  public final boolean isItalic() {
    // Reports vertAlign's superscript flag, or false without a vertAlign.
    if (vertAlign != null) {
      return vertAlign.superscript;
    }
    return false;
  }

  @Override
  public final short getWeight() {
    // Taken from the colour's own colour index.
    return color.getColorIndex();
  }

  @Override
  public final void setId(String s) {
    scheme = s;
  }

  @Override
  public final void setVisible(boolean tmpStrike) {
    strike = tmpStrike;
  }

  @Override
  public final boolean isStrikeout() {
    // Returns the italic flag.
    return italic;
  }

  @Override
  public final short getUnderline() {
    // Depends only on bold: one constant when bold, the other otherwise.
    if (bold) {
      return 0x2BC;
    }
    return 0x190;
  }

  @Override
  public final boolean isOutline() {
    // Returns the strike flag.
    return strike;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Font font = (Font) o;

    // vertAlign, isColorDefined and isFontFamilyDefined are left out, so fonts differing only
    // there are equal and FontTable.indexOf matches them.
    if (bold != font.bold) return false;
    if (charset != font.charset) return false;
    if (fontFamily != font.fontFamily) return false;
    if (italic != font.italic) return false;
    if (Double.compare(font.size, size) != 0) return false;
    if (strike != font.strike) return false;
    if (underline != font.underline) return false;
    if (color != null ? !color.equals(font.color) : font.color != null) return false;
    if (fontName != null ? !fontName.equals(font.fontName) : font.fontName != null) return false;
    return scheme != null ? scheme.equals(font.scheme) : font.scheme == null;

  }

  @Override
  public final int hashCode() {
    int result;
    long temp;
    // Hashes the same fields equals compares, so equal fonts get equal hash codes.
    result = fontName != null ? fontName.hashCode() : 0;
    result = 31 * result + fontFamily;
    result = 31 * result + (bold ? 1 : 0);
    result = 31 * result + (italic ? 1 : 0);
    temp = size != +0.0d ? Double.doubleToLongBits(size) : 0L;
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    result = 31 * result + (strike ? 1 : 0);
    result = 31 * result + (underline ? 1 : 0);
    result = 31 * result + charset;
    result = 31 * result + (color != null ? color.hashCode() : 0);
    result = 31 * result + (scheme == null ? 0 : scheme.hashCode());
    return result;
  }
}
