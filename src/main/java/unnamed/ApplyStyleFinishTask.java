package unnamed;

/**
 * Posted by ApplyStyleRowsTask to clear the selection, select the job's range in mode 4 and
 * redraw.
 */
final class ApplyStyleFinishTask implements Runnable
{
	private ApplyStyleRowsTask job;
	
	ApplyStyleFinishTask(ApplyStyleRowsTask job)
	{
		this.job = job;
	}
	
	@Override
	public final void run()
	{
		//clear the current selection
		job.job.controller.getCellGrid().clearSelection();

		//highlight the immediate range selected
		job.job.controller.getCellGrid().getSelection().setSelectionMode(4);
		job.job.controller.getCellGrid().getSelection().setSelectedRange(new CellRange(job.job.range));
		
		//redraw canvas
		job.job.controller.getSheetGrid().redraw();
	}
}
