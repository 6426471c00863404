/*
 * An element whose init step reads its text attribute as an integer and writes it to a CellMarker
 * parent as the row.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

final class RowValueParser extends XmlElement {
   final RowParser owner;
   
   RowValueParser(RowParser rowParser, XmlPullParser parser) {
      super(parser);
      this.owner = rowParser;
   }

   @Override
   public final void init() {
      super.init();
      int row = 0;

      // Non-numeric text leaves the row at 0
      try {
         // A missing attribute also leaves 0, because every exception is swallowed; for example,
         // "7" gives row 7.
         row = Integer.parseInt(this.getAttribute("text"));
      } catch (Exception e) {
      }

      // Any other parent receives nothing.
      if (this.parent != null && this.parent instanceof CellMarker) {
         ((CellMarker)this.parent).row = row;
      }

   }
}
