/*
 * Holds one parsed text run: its run properties and its text, initially empty.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class DrawingShapeTextRun extends XmlElement {
   public RunProperties textRunProperties;
   public String textString = new String();

   public DrawingShapeTextRun(XmlPullParser parser) {
      super(parser);
   }
}
