package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * paragraphAlign starts at 1 and textRunList empty; the constructor sets neither.
 */
public final class Paragraph3 extends XmlElement {
   public List textRunList = new ArrayList();
   public short paragraphAlign = 1;

   public Paragraph3(XmlPullParser parser) {
      super(parser);
   }
}
