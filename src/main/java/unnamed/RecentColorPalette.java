/*
 * Keeps a static list of recently used colors shared by all instances. setBorderColor appends,
 * duplicates included. getStyleSetAt reads by position and throws outside the list. indexOfColor
 * finds a color's position by its rgb string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecentColorPalette extends XmlElement implements StyleLookup, ColorSetter {
   private static ArrayList mruColors = new ArrayList();

   public static int indexOfColor(String rgb) {
      // Counts the entries inspected and returns the position of the first rgb match, or -1 when
      // nothing matches or the list is empty.
      int index = -1;
      if (mruColors != null) {
         Iterator iterator = mruColors.iterator();
         SpreadsheetColor color;

         do {
            if (!iterator.hasNext()) {
               return -1;
            }

            color = (SpreadsheetColor)iterator.next();
            ++index;
         } while(!color.rgb.equals(rgb));
      }

      return index;
   }

   @Override
   public final StyleSet getStyleSetAt(short index) {
      if (index >= 0 && index < mruColors.size()) {
         return (StyleSet)mruColors.get(index);
      } else {
         throw new IllegalArgumentException("mru colors: illegal index " + index + "!");
      }
   }

   @Override
   public final void setBorderColor(SpreadsheetColor color) {
      mruColors.add(color);
   }
}
