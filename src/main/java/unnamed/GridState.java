package unnamed;

import android.graphics.Paint;

import com.qo.android.quicksheet.QSCellGridControl;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches and helpers shared by grid drawing. gridControl must be set before isOutOfBounds is
 * called.
 */
public final class GridState {

  /**
   * The plain cell cache.
   */
  public Map                    cellCache = new HashMap();
  /**
   * The cell span cache.
   */
  public Map                    spanCache = new HashMap();
  /**
   * The {@link ChartPictureBuilder}.
   */
  public ChartPictureBuilder    sheetView;
  /**
   * The {@link ShapeDrawer}.
   */
  public ShapeDrawer            selectionModel;
  /**
   * The {@link QSCellGridControl}.
   */
  public QSCellGridControl      gridControl;
  /**
   * A helper paint.
   */
  public Paint                  paint     = new Paint();

  /**
   * Clears the entire cell cache.
   */
  public final void clearCaches() {
    // Both caches are cleared together so neither holds entries that the other has dropped.
    this.cellCache.clear();
    this.spanCache.clear();
  }

  /**
   * Checks whether the given bounds lie completely outside the view of this grid.
   * 
   * @param left
   *          the left bound.
   * @param top
   *          the top bound.
   * @param right
   *          the right bound.
   * @param bottom
   *          the bottom bound.
   * @return true if out of bounds.
   */
  public final boolean isOutOfBounds(final int left, final int top, final int right, final int bottom) {
    // True only when the box lies wholly past one edge. A box touching an edge, such as left equal
    // to the view width or right equal to 0, counts as inside.
    return left > gridControl.getViewWidth() || right < 0 || top > gridControl.getViewHeight()
        || bottom < 0;
  }

}
