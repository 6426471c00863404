/*
 * Keeps Font objects in one static list shared by all callers, with first-match lookup by equals
 * and a default Font for a missing index, in the same pattern as FillTable.
 */
package unnamed;

import java.util.ArrayList;

public final class FontTable extends XmlElement {

  private static FontTable instance;
  private static ArrayList fonts = new ArrayList();

  private FontTable() {
  }

  public static int size() {
    return fonts.size();
  }

  public static int indexOf(Font font) {
    int index = -1;
    for (int i = 0; i < fonts.size(); i++) {
      if (((Font) fonts.get(i)).equals(font)) {
        index = i;
        break;
      }
    }
    return index;
  }

  /**
   * An index outside the list, or any index on an empty list, yields a new Font of size 10.0 named
   * "Calibri" that is not stored.
   */
  public static Font get(int index) {
    if (fonts.size() == 0) {
      return new Font();
    }
    if (index >= 0 && index < fonts.size()) {
      return (Font) fonts.get(index);
    } else {
      return new Font();
    }
  }

  public static FontTable getInstance() {
    if (instance == null) {
      instance = new FontTable();
    }
    return instance;
  }

  /**
   * Empties the shared list for all callers.
   */
  public static void clear3() {
    fonts.clear();
  }

  public static void add(Font f) {
    fonts.add(f);
  }
}
