/*
 * Holds the right edge of a cell's borders. It has a style name, which stays "none" unless the
 * parsed element has a style attribute, and a color that getStyleSet returns as its style set.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RightBorder extends XmlElement implements StyleProvider, ColorSetter {
   public String borderStyle = "none";
   public SpreadsheetColor borderColor;

   public RightBorder(String borderStyle, SpreadsheetColor borderColor) {
      this.borderStyle = borderStyle;
      this.borderColor = borderColor;
   }

   public RightBorder(XmlPullParser parser, CellBorders borders) {
      super(parser);
      String style = this.getAttribute("style");
      if(style != null) {
         this.borderStyle = style;
      }

      // Stores itself as the right border of the given borders.
      borders.rightBorder = this;
   }

   @Override
   public final StyleSet getStyleSet() {
      // Returns null when no color has been set.
      return this.borderColor;
   }

   @Override
   public final void setBorderColor(SpreadsheetColor borderColor) {
      this.borderColor = borderColor;
   }
}
