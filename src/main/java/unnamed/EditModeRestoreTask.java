/*
 * Runs after CellMarginApplyTask, reached through owner.owner: switches the selection model to
 * mode 4 over a copy of the range only if it is in another mode, then redraws and refreshes.
 */
package unnamed;

final class EditModeRestoreTask implements Runnable
{
	private CellMarginApplyTask owner;
	
	EditModeRestoreTask(CellMarginApplyTask cellMarginApplyTask1)
	{
		this.owner = cellMarginApplyTask1;
	}
	
	public final void run()
	{
		if (this.owner.owner.controller.getCellGrid().getSelectionModel().getMode() != 4)
		{
			this.owner.owner.controller.getCellGrid().getSelectionModel().setMode(4);
			this.owner.owner.controller.getCellGrid().getSelectionModel().setRange(new CellRange(
					this.owner.owner.range));
		}
		
		this.owner.owner.controller.getCellGrid().redrawSheet();
		this.owner.owner.controller.getSheetGrid().refresh();
	}
	
}
