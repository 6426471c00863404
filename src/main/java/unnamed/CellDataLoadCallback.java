/*
 * Runnable handed to runOnUi by CellDataLoadTask that calls finishUpdate on the RangeLayoutCommand
 * it holds, after that command's fetch.
 */
package unnamed;

final class CellDataLoadCallback implements Runnable {
    private CellDataLoadTask      owner;
    private RangeLayoutCommand    loadTask;

    CellDataLoadCallback(CellDataLoadTask owner, RangeLayoutCommand loadTask) {
        this.owner = owner;
        this.loadTask = loadTask;
    }

    @Override
    public final void run() {
        this.loadTask.finishUpdate();
    }
}
