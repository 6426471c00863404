/*
 * Text run formatting with defaults: a fixed color, size 11, not bold, not italic, no underline
 * and no strike. init first runs the base initialization. Then, only under a DrawingShapeTextRun
 * parent, it overrides the defaults from the sz, b, i, strike and u attributes. The color is never
 * read from attributes here.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class RunProperties extends XmlElement {
   public SpreadsheetColor color = new SpreadsheetColor("FF000000");
   public double size = 11.0;
   public boolean bold = false;
   public boolean italic = false;
   public UnderlineType underLine;
   public StrikeType strike;

   public RunProperties(XmlPullParser parser) {
      super(parser);
      // Set after super(parser), so they already hold when init runs; init replaces them only when
      // the matching attribute is present.
      this.underLine = UnderlineType.NONE;
      this.strike = StrikeType.NO_STRIKE;
   }

   @Override
   public final void init() {
      super.init();
      // Attributes are read only under a DrawingShapeTextRun parent; otherwise the defaults stay.
      if (this.parent != null && this.parent instanceof DrawingShapeTextRun) {
         String sizeAttr = this.getAttribute("sz");
         String boldAttr = this.getAttribute("b");
         String italicAttr = this.getAttribute("i");
         String strikeAttr = this.getAttribute("strike");
         String underlineAttr = this.getAttribute("u");
         // sz is given in hundredths of a point
         if (sizeAttr != null) {
            // Example: sz "1400" gives 14.0. A non-integer value makes parseInt throw
            // NumberFormatException.
            this.size = (double)Integer.parseInt(sizeAttr) / 100.0;
         }

         // Only the exact value "1" sets the flag; any other value, or a missing attribute, leaves
         // it false.
         if (boldAttr != null && boldAttr.equals("1")) {
            this.bold = true;
         }

         if (italicAttr != null && italicAttr.equals("1")) {
            this.italic = true;
         }

         if (strikeAttr != null && strikeAttr.length() > 0) {
            // Values other than sngStrike and dblStrike give NO_STRIKE, while an empty value keeps
            // the current strike.
            this.strike = strikeAttr.equals("sngStrike") ? StrikeType.SINGLE_STRIKE : (strikeAttr.equals("dblStrike") ? StrikeType.DOUBLE_STRIKE : StrikeType.NO_STRIKE);
         }

         if (underlineAttr != null && underlineAttr.length() > 0) {
            // Each recognized token maps to its constant, for example dotDash to DOT_DASH. An
            // unrecognized token gives NONE, while an empty value keeps the current underline.
            this.underLine = underlineAttr.equals("dash") ? UnderlineType.DASHED : (underlineAttr.equals("dashHeavy") ? UnderlineType.HEAVY_DASHED : (underlineAttr.equals("dashLong") ? UnderlineType.LONG_DASHED : (underlineAttr.equals("dashLongHeavy") ? UnderlineType.HEAVY_LONG_DASHED : (underlineAttr.equals("dbl") ? UnderlineType.DOUBLE : (underlineAttr.equals("dotDash") ? UnderlineType.DOT_DASH : (underlineAttr.equals("dotDashHeavy") ? UnderlineType.HEAVY_DOT_DASH : (underlineAttr.equals("dotDotDash") ? UnderlineType.DOT_DOT_DASH : (underlineAttr.equals("dotDotDashHeavy") ? UnderlineType.HEAVY_DOT_DOT_DASH : (underlineAttr.equals("dotted") ? UnderlineType.DOTTED : (underlineAttr.equals("dottedHeavy") ? UnderlineType.HEAVY_DOTTED : (underlineAttr.equals("heavy") ? UnderlineType.HEAVY : (underlineAttr.equals("sng") ? UnderlineType.SINGLE : (underlineAttr.equals("wavy") ? UnderlineType.WAVY : (underlineAttr.equals("wavyDbl") ? UnderlineType.DOUBLE_WAVY : (underlineAttr.equals("wavyHeavy") ? UnderlineType.HEAVY_WAVY : (underlineAttr.equals("words") ? UnderlineType.WORDS : UnderlineType.NONE))))))))))))))));
         }
      }

   }
}
