/*
 * A numbering definition that registers itself in the Document under its numId attribute when
 * parsed; init only clears it.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class NumberingInstance extends NumberingDefinition {
   public int abstractNumId = -1;

   public NumberingInstance(final XmlPullParser parser, final Document document) {
      super(parser);

      // A numId that is not a decimal integer makes parseInt throw, so nothing gets registered.
      document.putNumbering(Integer.valueOf(Integer.parseInt(this.getAttribute("numId"))), this);
   }

   public NumberingInstance() {
   }

   @Override
   public final void init() {
      this.clear();
   }
}
