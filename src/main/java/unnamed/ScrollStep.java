/*
 * Carries one target scroll position from ScrollAnimationTask. run turns that absolute x and y
 * into a delta from the grid's current scroll and applies it.
 */
package unnamed;

import com.qo.android.quicksheet.QSCellGridControl;

final class ScrollStep implements Runnable {
  
  private ScrollAnimationTask owner;
  private int x;
  private int y;
  
  /********************************************************************************************************************/
  // Constructor
  
  ScrollStep(ScrollAnimationTask owner,int x,int y) {
    this.owner = owner;
    this.x = x;
    this.y = y;
  }
  
  public final void run() {
    // Scrolls with scrollByOffset while the inline editor is shown, and with scrollGridBy otherwise.
    if (QSCellGridControl.getSheetControlOf(owner.grid).getInlineControl().editor.isShown()) {
      // For example, a target x of 300 with a current scroll x of 250 scrolls by 50.
      owner.grid.scrollByOffset(this.x - QSCellGridControl.getScrollXOf(owner.grid), this.y - QSCellGridControl.getScrollYOf(owner.grid));
    } else {
      owner.grid.scrollGridBy(this.x - QSCellGridControl.getScrollXOf(owner.grid), this.y - QSCellGridControl.getScrollYOf(owner.grid));
    }
  }

}
