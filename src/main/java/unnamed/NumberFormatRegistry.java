/*
 * Static registry from number-format ids to format codes, seeded with built-in codes and extended
 * by putFormat. numberFormats serves all lookups, while documentNumberFormats keeps only the
 * entries added through putFormat. nextFreeNumberFormatsId tracks the highest id seen, so
 * nextFormatId issues ids above every stored one.
 */
package unnamed;

import org.apache.poi.ss.usermodel.BuiltinFormats;

import java.util.HashMap;

public final class NumberFormatRegistry {
   private static HashMap numberFormats = new HashMap();
   private static HashMap documentNumberFormats = new HashMap();
   /**
    * Starts at 82, so without added formats the first nextFormatId call returns 83, or the first
    * later id that POI does not list as built-in.
    */
   private static int nextFreeNumberFormatsId = 82;

   static {
      initBuiltInFormats();
   }

   public static int getDocumentFormatCount() {
      return documentNumberFormats.keySet().size();
   }

   public static String getFormatCode(int id) {
      // Unknown ids fall back to "General" instead of null.
      return numberFormats.containsKey(id) ? (String)numberFormats.get(id) : "General";
   }

   /**
    * Returns a shallow copy, so a caller can change the map without changing the registry.
    */
   public static HashMap copyDocumentNumberFormats() {
      return new HashMap(documentNumberFormats);
   }

   public static void reset() {
      // Only numberFormats is cleared and reseeded; documentNumberFormats keeps its entries.
      numberFormats.clear();
      nextFreeNumberFormatsId = 82;
      initBuiltInFormats();
   }

   public static void putFormat(int id, String formatCode) {
      // A null code or an id already present is ignored, so the first code for an id wins and
      // built-in ids cannot be overridden.
      if (formatCode != null && !numberFormats.containsKey(id)) {
         numberFormats.put(id, formatCode);
         documentNumberFormats.put(id, formatCode);
         // The counter only moves up: putFormat(100, ...) after putFormat(164, ...) leaves it at
         // 164.
         if (nextFreeNumberFormatsId < id) {
            nextFreeNumberFormatsId = id;
         }
      }

   }

   /**
    * Returns one more than the highest id seen, skipping built-in ids. Example: after
    * putFormat(164, ...), this gives 165 unless it is one of POI's built-in formats.
    */
   public static int nextFormatId() {
      ++nextFreeNumberFormatsId;

      while(BuiltinFormats.getBuiltinFormat(nextFreeNumberFormatsId) != null) {
         ++nextFreeNumberFormatsId;
      }

      return nextFreeNumberFormatsId;
   }

   private static void initBuiltInFormats() {
      numberFormats.put(0, "General");
      numberFormats.put(1, "0");
      numberFormats.put(2, "0.00");
      numberFormats.put(3, "#,##0");
      numberFormats.put(4, "#,##0.00");
      numberFormats.put(9, "0%");
      numberFormats.put(10, "0.00%");
      numberFormats.put(11, "0.00E+00");
      numberFormats.put(12, "# ?/?");
      numberFormats.put(13, "# ??/??");
      numberFormats.put(14, "m/d/yy");
      numberFormats.put(15, "d-mmm-yy");
      numberFormats.put(16, "d-mmm");
      numberFormats.put(17, "mmm-yy");
      numberFormats.put(18, "h:mm AM/PM");
      numberFormats.put(19, "h:mm:ss AM/PM");
      numberFormats.put(20, "h:mm");
      numberFormats.put(21, "h:mm:ss");
      numberFormats.put(22, "m/d/yy h:mm");
      numberFormats.put(37, "#,##0 ;(#,##0)");
      numberFormats.put(38, "#,##0 ;[Red](#,##0)");
      numberFormats.put(39, "#,##0.00;(#,##0.00)");
      numberFormats.put(40, "#,##0.00;[Red](#,##0.00)");
      numberFormats.put(45, "mm:ss");
      numberFormats.put(46, "[h]:mm:ss");
      numberFormats.put(47, "mmss.0");
      numberFormats.put(48, "##0.0E+0");
      numberFormats.put(49, "@");
   }
}
