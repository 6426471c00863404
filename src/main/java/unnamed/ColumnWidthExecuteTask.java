/*
 * Undo-manager step of a column resize; it only hands ColumnWidthApplyTask to runOnUi.
 */
package unnamed;

final class ColumnWidthExecuteTask implements Runnable {
    final ColumnWidthCommand  owner;

    ColumnWidthExecuteTask(ColumnWidthCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.sheet.getSheetGrid().runOnUi(new ColumnWidthApplyTask(this));
    }
}
