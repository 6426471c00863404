/*
 * Runs on the UI thread at the end of perform and redraws the cell grid and the sheet grid.
 */
package unnamed;

final class BorderRefreshTask implements Runnable {
	private BorderComputeTask computeTask;
	BorderRefreshTask(BorderComputeTask task){
		computeTask = task;
	}

    @Override
    public final void run() {
        // The range is enqueued only when the queue state is not already 3; otherwise only the
        // redraws run.
        if (computeTask.owner.controller.getCellGrid().getUpdateQueue().getState() != 3) {
            computeTask.owner.controller.getCellGrid().getUpdateQueue().setState(3);
            computeTask.owner.controller.getCellGrid().getUpdateQueue().enqueue(new CellRange(computeTask.owner.range));
        }

        computeTask.owner.controller.getCellGrid().redrawSheet();
        computeTask.owner.controller.getSheetGrid().redraw();
    }
}
