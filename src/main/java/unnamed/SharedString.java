/*
 * Represents a shared-string item, the si element of the spreadsheetml namespace, holding plain
 * text and a list of rich-text runs. init reads the text attribute, then clears, syncs ids and
 * hands its shared id to the owning workbook, in that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SharedString extends ElementBase implements ItemHolder {
   String text = null;
   private transient XlsxWorkbook sheet;
   public ArrayList richTextRuns;

   public SharedString(XlsxWorkbook sheet, PropertyBinding binding) {
      super(binding);
      this.sheet = sheet;
      this.setFullName(XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "si"));
      this.richTextRuns = new ArrayList();
   }

   @Override
   public final String getName() {
      return this.text;
   }

   @Override
   public final List getChildren3() {
      return this.richTextRuns;
   }

   @Override
   public final void addItem(SheetTextRun run) {
      this.richTextRuns.add(run);
   }

   @Override
   public void init() {
      super.init();
      // A missing text attribute keeps the current text, which starts as null.
      String value = this.getAttribute("text");
      if(value != null) {
         this.text = value;
      }

      this.clear();
      this.syncIds();
      this.sheet.addSharedString(this.m_sharedID);
   }

}
