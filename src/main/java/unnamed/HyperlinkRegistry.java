/*
 * Keeps a process-wide list of hyperlinks behind a lazily created, synchronized singleton. Adding
 * a link first removes every stored link with the same start and end row and column and the same
 * sheet id. The new link therefore replaces any earlier one on that range and sheet.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class HyperlinkRegistry {
   private static HyperlinkRegistry instance = null;
   public ArrayList hyperlinks = new ArrayList();

   public static synchronized HyperlinkRegistry getInstance() {
      if (instance == null) {
         instance = new HyperlinkRegistry();
      }

      return instance;
   }

   // removes every stored hyperlink covering the same cells of the same sheet
   public static void removeMatching(Hyperlink other) {
      Iterator iterator = getInstance().hyperlinks.iterator();

      while(iterator.hasNext()) {
         // Each entry is cast to CellHyperlink, and the argument is cast only once its four range
         // values match.
         CellHyperlink hyperlink = (CellHyperlink)iterator.next();
         if (hyperlink != null && other != null && hyperlink.getStartColumn() == other.getStartColumn() && hyperlink.getFillPattern() == other.getFillPattern() && hyperlink.getStartRow() == other.getStartRow() && hyperlink.getAlignment() == other.getAlignment() && hyperlink.sheetID.equals(((CellHyperlink)other).sheetID)) {
            iterator.remove();
         }
      }

   }

   public final void add(Hyperlink hyperlink) {
      removeMatching(hyperlink);

      try {
         this.hyperlinks.add(hyperlink);
      } catch (Throwable e) {
      }

   }

   public final java.util.ArrayList getHyperlinks() {
      return hyperlinks;
   }
}
