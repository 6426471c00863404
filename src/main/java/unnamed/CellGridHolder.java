package unnamed;

import android.graphics.Paint;

import com.qo.android.quicksheet.QSCellGridControl;

/**
 * Holds a {@link QSCellGridControl} and a {@link Paint}.
 */
public final class CellGridHolder {
  /**
   * The grid control.
   */
  public QSCellGridControl gridControl;
  /**
   * A helper paint.
   */
  public Paint paint      = new Paint();
}
