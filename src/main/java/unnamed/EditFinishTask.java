/*
 * Runs after CellMarginClearTask: redraws the cell grid, always sets selection mode 4 over a copy
 * of the action's range, then refreshes the sheet grid.
 */
package unnamed;

final class EditFinishTask implements Runnable
{
	private CellMarginClearTask owner;
	
	EditFinishTask(CellMarginClearTask cellMarginClearTask1)
	{
		this.owner = cellMarginClearTask1;
	}
	
	public final void run()
	{
		this.owner.owner.controller.getCellGrid().redrawSheet();
		this.owner.owner.controller.getCellGrid().getSelectionModel().setMode(4);
		this.owner.owner.controller.getCellGrid().getSelectionModel().setRange(new CellRange(
				this.owner.owner.range));
		this.owner.owner.controller.getSheetGrid().refresh();
	}
	
}
