package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Element whose init copies its "text" attribute into the parent run's textString.
 */
final class TextValueParser extends XmlElement {
   final TextParser owner;
   
   TextValueParser(TextParser textParser, XmlPullParser parser) {
      super(parser);
      this.owner = textParser;
   }

   @Override
   public final void init() {
      super.init();
      // Only a TextRun2 parent is written; a later text element replaces an earlier one.
      if (this.parent != null && this.parent instanceof TextRun2) {
         ((TextRun2)this.parent).textString = this.getAttribute("text");
      }

   }
}
