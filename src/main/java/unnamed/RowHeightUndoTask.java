/*
 * Undo-manager step of a row resize undo; it only hands RowHeightUndoApplyTask to runOnUi.
 */
package unnamed;

final class RowHeightUndoTask implements Runnable {
    final RowHeightCommand  owner;

    RowHeightUndoTask(RowHeightCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.sheet.getSheetGrid().runOnUi(new RowHeightUndoApplyTask(this));
    }
}
