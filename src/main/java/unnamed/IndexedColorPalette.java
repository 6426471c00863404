/*
 * Maps small integer indexes to SpreadsheetColor values through a static HashMap that the static
 * initializer fills with 66 defaults under keys 0 through 65. The map, its insertion counter and
 * the two system constants are shared by every caller. The lazily created instance adds only a
 * flag recording that custom indexed colors were found. Creating that instance clears the map,
 * resets the counter and refills the defaults, so anything added before the first getInstance call
 * is replaced. To replace the defaults, resetDefaultIndexedColors empties the map and zeroes the
 * counter, after which addIndexedColor assigns keys 0, 1, 2 and so on in call order.
 */
package unnamed;

import java.util.HashMap;

public final class IndexedColorPalette extends XmlElement implements StyleLookup {
   private static IndexedColorPalette instance = null;
   private static HashMap defaultIndexedColors = new HashMap();
   /**
    * Next key for addIndexedColor. initDefaultColors does not advance it, so adding after the
    * defaults without a reset overwrites keys from 0 onward.
    */
   private static int counter = 0;
   /**
    * Shared objects stored at keys 64 and 65, which getStyleSetAt returns directly for those
    * indexes even after a reset.
    */
   public static final SpreadsheetColor SYSTEM_FOREGROUND = new SpreadsheetColor("FF000000");
   public static final SpreadsheetColor SYSTEM_BACKGROUND = new SpreadsheetColor("FFFFFFFF");
   /**
    * Set only through setCustomIndexedColorsFound and never cleared here; a new instance starts
    * with it false.
    */
   private boolean customIndexedColorsFound = false;

   private IndexedColorPalette() {
      defaultIndexedColors.clear();
      counter = 0;
      initDefaultColors();
   }

   // converts the stored AARRGGBB hex string into a packed ARGB int
   public static int getArgb(int index) {
      // The bound uses the map size, which matches the key range when keys run from 0 to size-1,
      // as both filling paths produce. The stored rgb needs at least eight hex digits for the
      // substrings below.
      if (index >= 0 && index < defaultIndexedColors.size()) {
         String rgb = ((SpreadsheetColor)defaultIndexedColors.get(index)).rgb;
         String alphaHex = rgb.substring(0, 2);
         String redHex = rgb.substring(2, 4);
         String greenHex = rgb.substring(4, 6);
         String blueHex = rgb.substring(6, 8);
         int alpha = Integer.parseInt(alphaHex, 16);
         int red = Integer.parseInt(redHex, 16);
         int green = Integer.parseInt(greenHex, 16);
         int blue = Integer.parseInt(blueHex, 16);
         // Example: "80112233" gives alpha 0x80, red 0x11, green 0x22 and blue 0x33, packed as
         // 0x80112233; an alpha of 0x80 or more makes the int negative.
         return blue | alpha << 24 | red << 16 | green << 8;
      } else {
         throw new IllegalArgumentException("Trying to get indexed color from illegal index!");
      }
   }

   /**
    * Not synchronized, unlike HyperlinkRegistry; the first call rebuilds the shared static map.
    */
   public static IndexedColorPalette getInstance() {
      if (instance == null) {
         instance = new IndexedColorPalette();
      }

      return instance;
   }

   /**
    * Returns the live shared map, so a caller's changes affect every later lookup.
    */
   public static HashMap getDefaultIndexedColors() {
      return defaultIndexedColors;
   }

   public static void resetDefaultIndexedColors() {
      defaultIndexedColors.clear();
      counter = 0;
   }

   public static void addIndexedColor(SpreadsheetColor color) {
      defaultIndexedColors.put(counter, color);
      ++counter;
   }

   /**
    * Keys 64 and 65 reuse the shared system constants instead of new objects, so map lookups and
    * getStyleSetAt give the same objects for those keys.
    */
   static void initDefaultColors() {
      defaultIndexedColors.put(0, new SpreadsheetColor("FF000000"));
      defaultIndexedColors.put(1, new SpreadsheetColor("FFFFFFFF"));
      defaultIndexedColors.put(2, new SpreadsheetColor("FFFF0000"));
      defaultIndexedColors.put(3, new SpreadsheetColor("FF00FF00"));
      defaultIndexedColors.put(4, new SpreadsheetColor("FF0000FF"));
      defaultIndexedColors.put(5, new SpreadsheetColor("FFFFFF00"));
      defaultIndexedColors.put(6, new SpreadsheetColor("FFFF00FF"));
      defaultIndexedColors.put(7, new SpreadsheetColor("FF00FFFF"));
      defaultIndexedColors.put(8, new SpreadsheetColor("FF000000"));
      defaultIndexedColors.put(9, new SpreadsheetColor("FFFFFFFF"));
      defaultIndexedColors.put(10, new SpreadsheetColor("FFFF0000"));
      defaultIndexedColors.put(11, new SpreadsheetColor("FF00FF00"));
      defaultIndexedColors.put(12, new SpreadsheetColor("FF0000FF"));
      defaultIndexedColors.put(13, new SpreadsheetColor("FFFFFF00"));
      defaultIndexedColors.put(14, new SpreadsheetColor("FFFF00FF"));
      defaultIndexedColors.put(15, new SpreadsheetColor("FF00FFFF"));
      defaultIndexedColors.put(16, new SpreadsheetColor("FF800000"));
      defaultIndexedColors.put(17, new SpreadsheetColor("FF008000"));
      defaultIndexedColors.put(18, new SpreadsheetColor("FF000080"));
      defaultIndexedColors.put(19, new SpreadsheetColor("FF808000"));
      defaultIndexedColors.put(20, new SpreadsheetColor("FF800080"));
      defaultIndexedColors.put(21, new SpreadsheetColor("FF008080"));
      defaultIndexedColors.put(22, new SpreadsheetColor("FFC0C0C0"));
      defaultIndexedColors.put(23, new SpreadsheetColor("FF808080"));
      defaultIndexedColors.put(24, new SpreadsheetColor("FF9999FF"));
      defaultIndexedColors.put(25, new SpreadsheetColor("FF993366"));
      defaultIndexedColors.put(26, new SpreadsheetColor("FFFFFFCC"));
      defaultIndexedColors.put(27, new SpreadsheetColor("FFCCFFFF"));
      defaultIndexedColors.put(28, new SpreadsheetColor("FF660066"));
      defaultIndexedColors.put(29, new SpreadsheetColor("FFFF8080"));
      defaultIndexedColors.put(30, new SpreadsheetColor("FF0066CC"));
      defaultIndexedColors.put(31, new SpreadsheetColor("FFCCCCFF"));
      defaultIndexedColors.put(32, new SpreadsheetColor("FF000080"));
      defaultIndexedColors.put(33, new SpreadsheetColor("FFFF00FF"));
      defaultIndexedColors.put(34, new SpreadsheetColor("FFFFFF00"));
      defaultIndexedColors.put(35, new SpreadsheetColor("FF00FFFF"));
      defaultIndexedColors.put(36, new SpreadsheetColor("FF800000"));
      defaultIndexedColors.put(37, new SpreadsheetColor("FF800080"));
      defaultIndexedColors.put(38, new SpreadsheetColor("FF008080"));
      defaultIndexedColors.put(39, new SpreadsheetColor("FF0000FF"));
      defaultIndexedColors.put(40, new SpreadsheetColor("FF00CCFF"));
      defaultIndexedColors.put(41, new SpreadsheetColor("FFCCFFFF"));
      defaultIndexedColors.put(42, new SpreadsheetColor("FFCCFFCC"));
      defaultIndexedColors.put(43, new SpreadsheetColor("FFFFFF99"));
      defaultIndexedColors.put(44, new SpreadsheetColor("FF99CCFF"));
      defaultIndexedColors.put(45, new SpreadsheetColor("FFFF99CC"));
      defaultIndexedColors.put(46, new SpreadsheetColor("FFCC99FF"));
      defaultIndexedColors.put(47, new SpreadsheetColor("FFFFCC99"));
      defaultIndexedColors.put(48, new SpreadsheetColor("FF3366FF"));
      defaultIndexedColors.put(49, new SpreadsheetColor("FF33CCCC"));
      defaultIndexedColors.put(50, new SpreadsheetColor("FF99CC00"));
      defaultIndexedColors.put(51, new SpreadsheetColor("FFFFCC00"));
      defaultIndexedColors.put(52, new SpreadsheetColor("FFFF9900"));
      defaultIndexedColors.put(53, new SpreadsheetColor("FFFF6600"));
      defaultIndexedColors.put(54, new SpreadsheetColor("FF666699"));
      defaultIndexedColors.put(55, new SpreadsheetColor("FF969696"));
      defaultIndexedColors.put(56, new SpreadsheetColor("FF003366"));
      defaultIndexedColors.put(57, new SpreadsheetColor("FF339966"));
      defaultIndexedColors.put(58, new SpreadsheetColor("FF003300"));
      defaultIndexedColors.put(59, new SpreadsheetColor("FF333300"));
      defaultIndexedColors.put(60, new SpreadsheetColor("FF993300"));
      defaultIndexedColors.put(61, new SpreadsheetColor("FF993366"));
      defaultIndexedColors.put(62, new SpreadsheetColor("FF333399"));
      defaultIndexedColors.put(63, new SpreadsheetColor("FF333333"));
      defaultIndexedColors.put(64, SYSTEM_FOREGROUND);
      defaultIndexedColors.put(65, SYSTEM_BACKGROUND);
   }

   @Override
   public final StyleSet getStyleSetAt(short index) {
      // Indexes 64 and 65 bypass the map. Other indexes outside 0 to size-1 get a fresh default
      // SpreadsheetColor instead of the exception that getArgb throws.
      if (index != 65 && index != 64) {
         if (index >= 0 && index < defaultIndexedColors.size()) {
            // The containsKey check covers gaps, which would otherwise return null.
            return (defaultIndexedColors.containsKey(Integer.valueOf(index)) ? (StyleSet)defaultIndexedColors.get(Integer.valueOf(index)) : new SpreadsheetColor());
         } else {
            return new SpreadsheetColor();
         }
      } else {
         return index == 64 ? SYSTEM_FOREGROUND : SYSTEM_BACKGROUND;
      }
   }

   public final boolean isCustomIndexedColorsFound() {
      return this.customIndexedColorsFound;
   }

   public final void setCustomIndexedColorsFound() {
      this.customIndexedColorsFound = true;
   }

   static {
      // Fills the defaults when the class loads, so static lookups work before any instance
      // exists.
      initDefaultColors();
   }
}
