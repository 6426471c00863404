/*
 * Undoes a column resize. It sets the width back to startWidth times the zoom and resets the
 * column offset if the original change widened the column. It then refreshes the layout and
 * schedules an update of the saved range with the command's flags.
 */
package unnamed;

final class ColumnWidthUndoApplyTask implements Runnable {
    private ColumnWidthUndoTask    owner;

    ColumnWidthUndoApplyTask(ColumnWidthUndoTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.sheet.getModel().setColumnWidth(this.owner.owner.column, ((int)Math.round(this.owner.owner.startWidth * this.owner.owner.sheet.getCellGrid().getZoomScale())), this.owner.owner.flags);
        this.owner.owner.sheet.getSheetGrid().beginUpdate();
        // A positive delta means the original change widened the column, so this undo shrinks it
        // and the offset is reset.
        if(this.owner.owner.delta > 0) {
            this.owner.owner.sheet.getSheetGrid().resetColumnOffset();
        }

        this.owner.owner.sheet.getSheetGrid().endUpdate();
        this.owner.owner.sheet.getSheetGrid().refreshLayout();
        this.owner.owner.sheet.getSheetGrid().invalidateLayout();
        this.owner.owner.sheet.scheduleUpdate(this.owner.owner.range, this.owner.owner.flags);
    }
}
