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
      // Only a DrawingShapeTextRun parent is written; a later text element replaces an earlier one.
      if (this.parent != null && this.parent instanceof DrawingShapeTextRun) {
         ((DrawingShapeTextRun)this.parent).textString = this.getAttribute("text");
      }

   }
}
