/*
 * Runs on the UI thread at the end of a style change. It enqueues the range only if the queue
 * state is not already 3, then redraws both grids.
 */
package unnamed;

final class StyleRefreshTask implements Runnable {
	private StyleLoadTask task;
	StyleRefreshTask(StyleLoadTask task){
		this.task = task;
	}

    @Override
    public final void run() {
        if (task.owner.controller.getCellGrid().getUpdateQueue().getState() != 3) {
            task.owner.controller.getCellGrid().getUpdateQueue().setState(3);
            task.owner.controller.getCellGrid().getUpdateQueue().enqueue(new CellRange(task.owner.range));
        }

        task.owner.controller.getCellGrid().redrawSheet();
        task.owner.controller.getSheetGrid().redraw();
    }
}
