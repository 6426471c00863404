/*
 * SheetChangeTask posts this through runOnUi after an OutOfMemoryError. It repeats the finisher's
 * display steps but skips the sheets bar refresh, the selection handling and the toolbox refresh.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

final class SheetChangeRecovery implements Runnable {

    private SheetChangeTask task;

    /** Renders the sheet normally after a sheet change fails. */
    SheetChangeRecovery(SheetChangeTask task) {
        this.task = task;
    }

    public final void run() {
        this.task.sheet.hideProgress();
        this.task.sheet.updateTitle();
        Quicksheet.getGridControl(this.task.sheet).updateLayout();
        Quicksheet.getGridControl(this.task.sheet).updateScrollbars();
        Quicksheet.getGridControl(this.task.sheet).redraw();
        Quicksheet.markSheetChangePending(this.task.sheet);
    }
}
