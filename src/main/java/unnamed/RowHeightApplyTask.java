/*
 * Applies a row resize. It clamps delta, sets the height to (startHeight + delta) times the zoom,
 * and resets the row offset between beginUpdate and endUpdate when the row shrank. It then
 * refreshes and invalidates everything, scrolls to the selection if shown, and notifies the sheet
 * grid directly.
 */
package unnamed;

final class RowHeightApplyTask implements Runnable {
    private RowHeightExecuteTask    owner;

    RowHeightApplyTask(RowHeightExecuteTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // keep the resulting height positive
        if(this.owner.owner.startHeight + this.owner.owner.delta <= 0) {
            // Example: startHeight 20 with delta -25 sums to -5, so delta becomes -19 and the
            // height before zoom is 1. The command's delta is rewritten, so undo sees the clamped
            // value.
            this.owner.owner.delta = -this.owner.owner.startHeight + 1;
        }

        this.owner.owner.sheet.getModel().setRowHeight(this.owner.owner.row, ((int)Math.round((this.owner.owner.startHeight + 
                this.owner.owner.delta) * this.owner.owner.sheet.
                getCellGrid().getZoomScale())), this.owner.owner.flags);
        this.owner.owner.sheet.getSheetGrid().beginUpdate();
        // Only a row that shrank resets the row offset.
        if(this.owner.owner.delta < 0) {
            this.owner.owner.sheet.getSheetGrid().resetRowOffset();
        }

        this.owner.owner.sheet.getSheetGrid().endUpdate();
        this.owner.owner.sheet.getSheetGrid().refreshLayout();
        this.owner.owner.sheet.getSheetGrid().invalidateAll();
        if(this.owner.owner.sheet.getSheetGrid().sheetGridView.isShown()) {
            this.owner.owner.sheet.getSheetGrid().scrollToSelection();
        }

        this.owner.owner.sheet.getSheetGrid().notifyChanged();
    }
}
