/*
 * An XML element for a text color: its init step, run after the attributes are parsed, sets a
 * RunProperties parent's color from the val attribute.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class ColorValueParser extends XmlElement {
   final TextColorParser owner;
   
   ColorValueParser(TextColorParser colorParser, XmlPullParser parser) {
      super(parser);
      this.owner = colorParser;
   }

   @Override
   public final void init() {
      super.init();
      // Other parents are left as they are; for example, val 00FF00 becomes FF00FF00.
      if (this.parent != null && this.parent instanceof RunProperties) {
         String value = this.getAttribute("val");
         // The value is RGB hex; prefix an opaque alpha channel
         ((RunProperties)this.parent).color = new SpreadsheetColor("FF" + value);
      }

   }
}
