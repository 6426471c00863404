/*
 * Undo-manager step of a column resize undo; it only hands ColumnWidthUndoApplyTask to runOnUi.
 */
package unnamed;

final class ColumnWidthUndoTask implements Runnable {
    final ColumnWidthCommand owner;

    ColumnWidthUndoTask(ColumnWidthCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.sheet.getSheetGrid().runOnUi(new ColumnWidthUndoApplyTask(this));
    }
}
