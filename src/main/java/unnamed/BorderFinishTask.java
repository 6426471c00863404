/*
 * Runs on the UI thread after an undo: it sets the update queue state to 3, enqueues the whole
 * range without checking the current state, then redraws the cell grid and the sheet grid.
 */
package unnamed;

final class BorderFinishTask implements Runnable {
	private BorderEdgeTask applyTask;
	BorderFinishTask(BorderEdgeTask task){
		applyTask = task;
	}

    @Override
    public final void run() {
        applyTask.owner.controller.getCellGrid().getUpdateQueue().setState(3);
        applyTask.owner.controller.getCellGrid().getUpdateQueue().enqueue(new CellRange(applyTask.owner.range));

        applyTask.owner.controller.getCellGrid().redrawSheet();
        applyTask.owner.controller.getSheetGrid().redraw();
    }
}
