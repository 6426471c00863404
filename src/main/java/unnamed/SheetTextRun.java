package unnamed;

/**
 * A run of rich text in a cell or shared string (r): its text (t) and its properties (rPr).
 */
public final class SheetTextRun extends XmlElement {
   public String text = "";
   public SheetRunProperties runProperties;

   public SheetTextRun() {
   }

   public final void setText(String text) {
      this.text = text == null ? "" : text;
   }

   /**
    * The parser leaves the text of t as the run's "text" attribute.
    */
   @Override
   public void init() {
      super.init();
      String value = this.getAttribute("text");
      if (value != null) {
         this.text = value;
      }
   }

   @Override
   public final String toString() {
      return text;
   }
}
