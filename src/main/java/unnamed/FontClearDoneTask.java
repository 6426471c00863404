package unnamed;

/**
 * Posted after FontClearTask. It always reselects the range in mode 4 after refreshing formats.
 */
final class FontClearDoneTask implements Runnable
{
	private FontClearTask job;
	
	FontClearDoneTask(FontClearTask job)
	{
		this.job = job;
	}
	
	@Override
	public final void run()
	{
		//refresh the cell formats
		job.job.controller.getCellGrid().redrawSheet();
		
		//select the whole range
		job.job.controller.getCellGrid().getSelection().setSelectionMode(4);
		job.job.controller.getCellGrid().getSelection().setSelectedRange(new CellRange(job.job.range));
		
		//redraw canvas
		job.job.controller.getSheetGrid().redraw();
	}
}
