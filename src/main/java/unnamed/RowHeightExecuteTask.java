/*
 * Undo-manager step of a row resize; it only hands RowHeightApplyTask to runOnUi.
 */
package unnamed;

final class RowHeightExecuteTask implements Runnable {
    final RowHeightCommand  owner;

    RowHeightExecuteTask(RowHeightCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.sheet.getSheetGrid().runOnUi(new RowHeightApplyTask(this));
    }
}
