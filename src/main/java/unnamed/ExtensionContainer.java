/*
 * Groups two XML child elements, left unassigned here, and delegates parsing unchanged to the base
 * class.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class ExtensionContainer extends XmlElement {
   XmlElement extLst;
   XmlElement manualLayout;

   @Override
   public final void parse(XmlPullParser parser) {
      super.parse(parser);
   }
}
