/*
 * After a border edit, reached through owner.owner: puts the selection model into mode 4 over a
 * copy of the action's range unless it is already in that mode, then redraws the cell grid and
 * refreshes the sheet grid.
 */
package unnamed;

final class BorderEditFinishTask implements Runnable
{
	private CellBorderTask owner;
	
	BorderEditFinishTask(CellBorderTask cellBorderTask1)
	{
		this.owner = cellBorderTask1;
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
