/*
 * Holds a border's style string, which defaults to "none", and its color. The parser constructor
 * keeps the default when the style attribute is absent and always stores itself as the given
 * CellBorders' topBorder. getStyleSet returns the color that setBorderColor assigns.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class Border extends XmlElement implements StyleProvider, ColorSetter {
   public String borderStyle = "none";
   public SpreadsheetColor borderColor;

   public Border(String borderStyle, SpreadsheetColor borderColor) {
      this.borderStyle = borderStyle;
      this.borderColor = borderColor;
   }

   public Border(XmlPullParser parser, CellBorders borders) {
      super(parser);
      String style = this.getAttribute("style");
      if(style != null) {
         this.borderStyle = style;
      }

      borders.topBorder = this;
   }

   @Override
   public final StyleSet getStyleSet() {
      return this.borderColor;
   }

   @Override
   public final void setBorderColor(SpreadsheetColor borderColor) {
      this.borderColor = borderColor;
   }
}
