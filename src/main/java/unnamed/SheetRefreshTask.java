package unnamed;

import android.os.Message;

import com.qo.android.quicksheet.QSCellGridControl;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.logger.Log;

/**
 * Normalizes the formula of the cell under the grid lock and then<br>
 * notifies the sheet activity while the model is active.
 */

public final class SheetRefreshTask implements Runnable {
  
  /******************************************************************************************************************/
  // Instance
  
  private QSCellGridControl grid;
  private CellRenderer cell;
  
  /******************************************************************************************************************/
  // Constructor

  public SheetRefreshTask(QSCellGridControl grid, CellRenderer cell) {
    this.grid = grid;
    this.cell = cell;
  }
  
  /**
   * The formula is normalized while holding the grid lock. A failure is logged and does not stop
   * the notification.
   */
  public final void run() {
    synchronized (QSCellGridControl.getLock()) {
      try {
        cell.normalizeFormula();
      }
      catch (Throwable ex) {
        Log.error(ex);
      }
      
      // Message 56 goes out only while the model is ready (not cleared by a sheet change)
      // and the grid's activity is a Quicksheet.
      if (grid.getModel().isReady()) {
        final Message msg = new Message();
        msg.what = 56;
        
        if (QSCellGridControl.getActivityOf(grid) != null && QSCellGridControl.getActivityOf(grid) instanceof Quicksheet) {
          QSCellGridControl.getActivityOf(grid).getHandler().sendMessage(msg);
        }
      }
    }
  }
}
