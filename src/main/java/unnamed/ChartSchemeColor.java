/*
 * Resolves a theme colour from the val attribute through ColorTheme's scheme entries, first
 * replacing bg1 with dk1 and bg2 with dk2.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ChartSchemeColor extends ColorTransform {
   private String value;
   private ColorTransform color;

   public ChartSchemeColor(XmlPullParser parser) {
      super(parser);
      this.value = this.getAttribute("val");
      if(this.value.equals("bg1")) {
         this.value = "dk1";
      }

      if(this.value.equals("bg2")) {
         this.value = "dk2";
      }

      if(this.value != null) {
         ColorTheme.getInstance();
         this.color = ColorTheme.getSchemeColorEntry(this.value);
      }

   }

   @Override
   public final SpreadsheetColor toColor() {
      // An unresolved name gives a default SpreadsheetColor, not null.
      return this.color != null?this.color.toColor():new SpreadsheetColor();
   }
}
