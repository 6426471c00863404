package unnamed;

/**
 * Posted after ColorApplyTask. An existing mode-4 selection is left as is, then formats are
 * refreshed and the canvas redrawn.
 */
final class ColorApplyDoneTask implements Runnable
{
	private ColorApplyTask job;
	
	ColorApplyDoneTask(ColorApplyTask job)
	{
		this.job = job;
	}
	
	@Override
	public final void run()
	{
		//select the whole range if it isn't selected yet
		if (job.job.controller.getCellGrid().getSelection().getSelectionMode() != 4) {
			job.job.controller.getCellGrid().getSelection().setSelectionMode(4);
			job.job.controller.getCellGrid().getSelection().setSelectedRange(new CellRange(job.job.range));
		}
		
		//refresh the cell formats
		job.job.controller.getCellGrid().redrawSheet();
		
		//redraw canvas
		job.job.controller.getSheetGrid().redraw();
	}
}
