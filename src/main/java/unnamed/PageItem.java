/*
 * Mutable record of a page's index, position and size; the constructor sets margin to 80 and
 * maxSize to 300.
 */
package unnamed;

import android.graphics.Point;

public final class PageItem {
  public int pageIndex;
  public Point position;
  public int margin;
  public int size;
  public int maxSize;
  public long timestamp;
  public static PageProvider sProvider;
  
  public PageItem(int index, Point pos, int initialSize) {
    pageIndex = index;
    position = pos;
    margin = 80;
    size = initialSize;
    maxSize = 300;
  }
}
