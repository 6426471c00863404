/*
 * Holds one border's style and color. The parsing constructor reads the style attribute, keeping
 * "none" when it is absent, and then registers the new object as leftBorder of the given
 * CellBorders. The border color doubles as the StyleSet that getStyleSet returns.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class CellBorder extends XmlElement implements StyleProvider, ColorSetter {
   public String borderStyle = "none";
   public SpreadsheetColor borderColor;

   public CellBorder(String borderStyle, SpreadsheetColor borderColor) {
      this.borderStyle = borderStyle;
      this.borderColor = borderColor;
   }

   public CellBorder(XmlPullParser parser, CellBorders borders) {
      super(parser);
      String attribute = this.getAttribute("style");
      if (attribute != null) {
         this.borderStyle = attribute;
      }

      borders.leftBorder = this;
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
