package unnamed;

import com.qo.android.quicksheet.QSCellGridControl;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that steps the grid's scroller and posts each scroll step.
 */

public final class ScrollAnimationTask extends TimerTask {
  
  /*********************************************************************************************************************/
  // Instance

  final QSCellGridControl grid;
  
  /*********************************************************************************************************************/
  // Constructor
  
  public ScrollAnimationTask(final QSCellGridControl grid) {
    this.grid = grid;
  }

  /**
   * Posts the next scroll position, or replaces the scroll timer once the scroller has finished
   */
  @Override
  public final void run() {
    // Without a selection handler the tick does nothing and the timer keeps firing.
    if (QSCellGridControl.getSelectionHandlerOf(grid) != null) {
      
      if (this.grid.scroller.computeScrollOffset()) {
        final int newX = this.grid.scroller.getCurrX();
        final int newY = this.grid.scroller.getCurrY();
        
        // The step is posted to the sheet control instead of being applied on the timer thread.
        QSCellGridControl.getSheetControlOf(grid).runOnUi(new ScrollStep(this,newX,newY));
        
      } else {
        // A cancelled Timer cannot be scheduled again, so a fresh one replaces it under the scroll
        // lock.
        synchronized (QSCellGridControl.getScrollLockOf(grid)) {
          QSCellGridControl.getScrollTimerOf(grid).cancel();
          QSCellGridControl.setScrollTimerOf(grid, new Timer());
        }
      }
    }

  }

}
