package unnamed;

/**
 * Posted after StyleNameApplyTask. An existing mode-4 selection is left as is, then styles are
 * refreshed and the canvas redrawn.
 */
final class StyleNameApplyDoneTask implements Runnable
{
	private StyleNameApplyTask job;
	
	StyleNameApplyDoneTask(StyleNameApplyTask job)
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
		
		//refresh the cell styles
		job.job.controller.getCellGrid().redrawSheet();
		
		//redraw canvas
		job.job.controller.getSheetGrid().redraw();
	}
}
