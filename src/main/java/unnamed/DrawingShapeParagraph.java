/*
 * Holds a parsed shape paragraph's text runs and its alignment, which starts at 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class DrawingShapeParagraph extends XmlElement {
   public List textRunList = new ArrayList();
   public short paragraphAlign = 1;

   public DrawingShapeParagraph(XmlPullParser parser) {
      super(parser);
   }
}
