/*
 * Calls finishUpdate on the RowSnapshotRestore of its CellRangeApplyTask, after that task has
 * applied the changes.
 */
package unnamed;

final class CellRangeApplyCallback implements Runnable {
    private CellRangeApplyTask    owner;

    CellRangeApplyCallback(CellRangeApplyTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.applyTask.finishUpdate();
    }
}
