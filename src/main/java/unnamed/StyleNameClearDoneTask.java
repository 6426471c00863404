/*
 * Runs on the UI thread after StyleNameClearTask. It redraws the cells, always selects
 * job.job.range in mode 4, then redraws the canvas.
 */
package unnamed;

final class StyleNameClearDoneTask implements Runnable
{
	private StyleNameClearTask job;
	
	StyleNameClearDoneTask(StyleNameClearTask job)
	{
		this.job = job;
	}
	
	@Override
	public final void run()
	{
		//refresh the cell styles
		job.job.controller.getCellGrid().redrawSheet();
		
		//select the whole range
		job.job.controller.getCellGrid().getSelection().setSelectionMode(4);
		job.job.controller.getCellGrid().getSelection().setSelectedRange(new CellRange(job.job.range));
		
		//redraw canvas
		job.job.controller.getSheetGrid().redraw();
	}
}
