/*
 * Undoes a row resize. It sets the height back to startHeight times the zoom and resets the row
 * offset if the original change made the row taller. It then refreshes, invalidates everything,
 * and schedules an update of the saved range.
 */
package unnamed;

final class RowHeightUndoApplyTask implements Runnable {
    private RowHeightUndoTask    owner;

    RowHeightUndoApplyTask(RowHeightUndoTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.sheet.getModel().setRowHeight(this.owner.owner.row, ((int)Math.round(this.owner.owner.startHeight * this.owner.owner.sheet.getCellGrid().getZoomScale())), this.owner.owner.flags);
        this.owner.owner.sheet.getSheetGrid().beginUpdate();
        // A positive delta means the original change made the row taller, so this undo shrinks it
        // and the offset is reset.
        if(this.owner.owner.delta > 0) {
            this.owner.owner.sheet.getSheetGrid().resetRowOffset();
        }

        this.owner.owner.sheet.getSheetGrid().endUpdate();
        this.owner.owner.sheet.getSheetGrid().refreshLayout();
        this.owner.owner.sheet.getSheetGrid().invalidateAll();
        this.owner.owner.sheet.scheduleUpdate(this.owner.owner.range, this.owner.owner.flags);
    }
}
