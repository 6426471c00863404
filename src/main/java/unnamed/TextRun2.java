package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * textString starts as an empty string, textRunProperties as null.
 */
public final class TextRun2 extends XmlElement {
   public RunProperties textRunProperties;
   public String textString = new String();

   public TextRun2(XmlPullParser parser) {
      super(parser);
   }
}
