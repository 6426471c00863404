/*
 * Runs through runOnUi after SheetChangeTask has loaded the new sheet. It refreshes the sheets bar
 * for the task's index, then does the same progress, title, layout, scrollbar, redraw and
 * pending-mark steps as SheetChangeRecovery. It then restores or picks the cell selection.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

final class SheetChangeFinisher implements Runnable {

    private SheetChangeTask task;

    /** Completes a successful sheet change. */
    SheetChangeFinisher(SheetChangeTask task) {
        this.task = task;
    }

    public final void run() {
        Quicksheet.refreshSheetsBar(this.task.sheet, this.task.sheetIndex);

        this.task.sheet.hideProgress();
        this.task.sheet.updateTitle();
        Quicksheet.getGridControl(this.task.sheet).updateLayout();
        Quicksheet.getGridControl(this.task.sheet).updateScrollbars();
        Quicksheet.getGridControl(this.task.sheet).redraw();
        Quicksheet.markSheetChangePending(this.task.sheet);

        // When restoreSelection(true) returns false, the workbook controller's current row and
        // column are selected instead.
        if (!Quicksheet.getGridControl(this.task.sheet).restoreSelection(true)) {
            int row = Quicksheet.getWorkbookController(this.task.sheet).getCurrentRow();
            int col = Quicksheet.getWorkbookController(this.task.sheet).getCurrentColumn();
            Quicksheet.getGridControl(this.task.sheet).selectCell(row, col);
        }

        // The toolbox selection is refreshed only when the static action bar flag is on.
        if (FeatureFlags.hasStaticActionBar) {
            Quicksheet.getToolboxController(this.task.sheet).refreshSelection();
        }
    }
}
