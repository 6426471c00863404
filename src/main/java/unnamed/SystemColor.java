/*
 * Reads a system color's val and lastClr attributes. toColor returns a color built from lastClr
 * prefixed with FF, so "000000" becomes "FF000000", or null when lastClr was absent.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SystemColor extends ColorTransform {
   private String value;
   private SpreadsheetColor lastValue;

   public SystemColor(XmlPullParser parser) {
      super(parser);
      String val = this.getAttribute("val");
      if(val != null) {
         this.value = val;
      }

      String lastColor = this.getAttribute("lastClr");
      if(lastColor != null) {
         this.lastValue = new SpreadsheetColor("FF" + lastColor);
      }

   }

   @Override
   public final SpreadsheetColor toColor() {
      return this.lastValue;
   }
}
