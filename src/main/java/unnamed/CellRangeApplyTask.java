/*
 * Undo step of CellRangeCommand. It refreshes the command's range in the model, applies the
 * RowSnapshotRestore, then passes CellRangeApplyCallback to runOnUi so finishUpdate comes last.
 */
package unnamed;

final class CellRangeApplyTask implements Runnable {
    private CellRangeCommand  owner;
    final RowSnapshotRestore   applyTask;

    CellRangeApplyTask(CellRangeCommand owner, RowSnapshotRestore applyTask) {
        this.owner = owner;
        this.applyTask = applyTask;
    }

    @Override
    public final void run() {
        this.owner.sheet.getModel().refreshRange(this.owner.range);
        this.applyTask.applyChanges();
        this.owner.sheet.getSheetGrid().runOnUi(new CellRangeApplyCallback(this));
    }
}
