/*
 * Holds the font properties of one rich-text run: SheetRunPropertiesHandler creates one, lets it
 * parse its element and attaches it to the parent run. The setters map as follows: setString to
 * rFont, setInt to charset, setIndex to family, setFlag to bold, setEnabled to italic, setVisible
 * to strike, setDouble to size, setName2 to underline, setId to scheme and setBorderColor to the
 * colour. Outline, shadow, condense, extend and vertAlign have no setter here and change only
 * through their public fields.
 */
package unnamed;

import java.util.Arrays;

/**
 * Run-level font properties. Each generically named interface setter writes one specific field.
 */
public final class SheetRunProperties extends XmlElement implements ColorSetter, PropertySetter {
   public String rFont;
   public int charset;
   public int family;
   public boolean bold;
   public boolean italic;
   public boolean strike;
   public boolean outline;
   public boolean shadow;
   public boolean condense;
   public boolean extend;
   public double size;
   public String underline;
   public SuperSubScript vertAlign;
   public String scheme;
   /**
    * Red, green and blue components, starting as black.
    */
   private short[] colorRGB = new short[]{(short)0, (short)0, (short)0};

   /**
    * Strings start empty rather than null, while vertAlign stays null and the colour black until
    * they are set.
    */
   public SheetRunProperties() {
      this.rFont = "";
      this.underline = "";
      this.scheme = "";
   }

   /**
    * Copies field by field. The colour values go into this object's own array, while the vertAlign
    * object is shared, not copied.
    */
   public SheetRunProperties(SheetRunProperties other) {
      this.rFont = other.rFont;
      this.charset = other.charset;
      this.family = other.family;
      this.bold = other.bold;
      this.italic = other.italic;
      this.strike = other.strike;
      this.outline = other.outline;
      this.shadow = other.shadow;
      this.condense = other.condense;
      this.extend = other.extend;
      this.size = other.size;
      this.underline = other.underline;
      this.vertAlign = other.vertAlign;
      this.scheme = other.scheme;
      this.colorRGB[0] = other.colorRGB[0];
      this.colorRGB[1] = other.colorRGB[1];
      this.colorRGB[2] = other.colorRGB[2];
   }

   /**
    * Builds a new colour object on each call from the current components, so changing that object
    * does not change this run.
    */
   public final SpreadsheetColor getColor() {
      // Alpha is always 255.
      return new SpreadsheetColor((short)255, this.colorRGB[0], this.colorRGB[1], this.colorRGB[2]);
   }

   @Override
   public final void setDouble(double size) {
      this.size = size;
   }

   @Override
   public final void setInt(int charset) {
      this.charset = charset;
   }

   @Override
   public final void setBorderColor(SpreadsheetColor color) {
      // Takes the array that getStyleIndices returns as the red, green and blue components, in
      // that order. getColor, toString and the copy constructor read its first three entries.
      this.colorRGB = color.getStyleIndices();
   }

   @Override
   public final void setString(String rFont) {
      this.rFont = rFont;
   }

   @Override
   public final void setFlag(boolean bold) {
      this.bold = bold;
   }

   @Override
   public final void setIndex(int family) {
      this.family = family;
   }

   @Override
   public final void setName2(String underline) {
      // A null underline becomes "single", so an underline element with no value still underlines.
      if(underline != null) {
         this.underline = underline;
      } else {
         this.underline = "single";
      }

   }

   @Override
   public final void setEnabled(boolean italic) {
      this.italic = italic;
   }

   @Override
   public final void setId(String scheme) {
      this.scheme = scheme;
   }

   @Override
   public final void setVisible(boolean strike) {
      this.strike = strike;
   }

   @Override
   public final String toString() {
      // Prints each field on its own line under the label XPOIRunProperties, with the colour array
      // as rgbVals; a null vertAlign prints as null.
      return "XPOIRunProperties{\nrFont=\'" + this.rFont + '\'' + '\n' + ", charset=" + this.charset + '\n' + ", family=" + this.family + '\n' + ", bold=" + this.bold + '\n' + ", italic=" + this.italic + '\n' + ", strike=" + this.strike + '\n' + ", outline=" + this.outline + '\n' + ", shadow=" + this.shadow + '\n' + ", condense=" + this.condense + '\n' + ", extend=" + this.extend + '\n' + ", size=" + this.size + '\n' + ", underline=\'" + this.underline + '\'' + '\n' + ", vertAlign=\'" + this.vertAlign + '\'' + '\n' + ", scheme=\'" + this.scheme + '\'' + '\n' + ", rgbVals=" + Arrays.toString(this.colorRGB) + '\n' + '}';
   }

   // The cell view's names for the underline and colour setters.
   public final void setUnderline(String underline) {
      setName2(underline);
   }

   public final void setColor(SpreadsheetColor color) {
      setBorderColor(color);
   }
}
