/*
 * Runs on the UI thread after a style undo: it sets the queue state to 3, enqueues the range
 * without checking the state first, and redraws both grids.
 */
package unnamed;

final class StyleFinishTask implements Runnable {
	private StyleApplyTask applyTask;
	StyleFinishTask(StyleApplyTask task){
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
