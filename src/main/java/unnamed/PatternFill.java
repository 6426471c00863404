package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * The pattern fill of a cell format (patternFill): its pattern type and its foreground and
 * background colours.
 */
public final class PatternFill extends XmlElement {
   /**
    * "" until read; "none", "solid" or one of the hatch patterns.
    */
   public String patternType = "";
   public SpreadsheetColor fgColor;
   public SpreadsheetColor bgColor;

   public PatternFill() {
   }

   public PatternFill(XmlPullParser parser) {
      super(parser);
      String type = this.getAttribute("patternType");
      if (type != null) {
         this.patternType = type;
      }
   }

   /**
    * A fill without a foreground colour uses the automatic colour.
    */
   public final SpreadsheetColor getForegroundColor() {
      if (fgColor == null) {
         fgColor = automatic();
      }
      return fgColor;
   }

   public final SpreadsheetColor getBackgroundColor() {
      if (bgColor == null) {
         bgColor = automatic();
      }
      return bgColor;
   }

   private static SpreadsheetColor automatic() {
      SpreadsheetColor color = new SpreadsheetColor();
      color.autoColor = true;
      return color;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof PatternFill)) {
         return false;
      }
      PatternFill other = (PatternFill) o;
      return patternType.equals(other.patternType)
            && (fgColor == null ? other.fgColor == null : fgColor.equals(other.fgColor))
            && (bgColor == null ? other.bgColor == null : bgColor.equals(other.bgColor));
   }

   @Override
   public final int hashCode() {
      int result = patternType.hashCode();
      result = 31 * result + (fgColor != null ? fgColor.hashCode() : 0);
      result = 31 * result + (bgColor != null ? bgColor.hashCode() : 0);
      return result;
   }
}
