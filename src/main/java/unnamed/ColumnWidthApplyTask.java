/*
 * Applies a column resize. It clamps delta, sets the width to (startWidth + delta) times the cell
 * grid zoom, and resets the column offset between beginUpdate and endUpdate when the column
 * shrank. It then refreshes the layout and scrolls to the selection if the grid view is shown.
 * Last, it passes ColumnWidthRedrawTask to runOnUi.
 */
package unnamed;

final class ColumnWidthApplyTask implements Runnable {
    final ColumnWidthExecuteTask    owner;

    ColumnWidthApplyTask(ColumnWidthExecuteTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // keep the resulting width positive
        if(this.owner.owner.startWidth + this.owner.owner.delta <= 0) {
            // Example: startWidth 10 with delta -15 sums to -5, so delta becomes -9 and the width
            // before zoom is 1. The command's own delta is rewritten, so undo sees the clamped
            // value.
            this.owner.owner.delta = -this.owner.owner.startWidth + 1;
        }

        // Rounded after scaling: a width of 12.5 at zoom 1.0 gives 13.
        this.owner.owner.sheet.getModel().setColumnWidth(this.owner.owner.column, ((int)Math.round((this.owner.owner.startWidth + 
                this.owner.owner.delta) * this.owner.owner.sheet.
                getCellGrid().getZoomScale())), this.owner.owner.flags);
        this.owner.owner.sheet.getSheetGrid().beginUpdate();
        // Only a column that shrank resets the column offset.
        if(this.owner.owner.delta < 0) {
            this.owner.owner.sheet.getSheetGrid().resetColumnOffset();
        }

        this.owner.owner.sheet.getSheetGrid().endUpdate();
        this.owner.owner.sheet.getSheetGrid().refreshLayout();
        this.owner.owner.sheet.getSheetGrid().invalidateLayout();
        if(this.owner.owner.sheet.getSheetGrid().sheetGridView.isShown()) {
            this.owner.owner.sheet.getSheetGrid().scrollToSelection();
        }

        this.owner.owner.sheet.getSheetGrid().runOnUi(new ColumnWidthRedrawTask(this));
    }
}
