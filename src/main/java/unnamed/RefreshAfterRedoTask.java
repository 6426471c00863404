/*
 * Follows a RedoEditTask on the UI thread: it reselects the edited cell, refreshes the grid,
 * recalculates that cell and moves barControl to the current selection.
 */
package unnamed;

/**
 * The Class RefreshAfterRedoTask.
 */
final class RefreshAfterRedoTask implements Runnable {
	
	private RedoEditTask parent;
	
	/**
	 * Instantiates a new refresh task.
	 *
	 * @param cellAction
	 *            the cell action
	 */
	RefreshAfterRedoTask(RedoEditTask cellAction) {
		this.parent = cellAction;
	}
	
	@Override
	public final void run() {
        
		// Posts a CellUpdateTask that switches to the edit's sheet if it is not active, or
		// otherwise selects the single-cell range.
		parent.edit.factory.scheduleUpdate(new CellRange(parent.edit.cell.row, parent.edit.cell.column), parent.edit.sheetIndex);
	    parent.edit.factory.getSheetGrid().refreshView();
	    parent.edit.factory.getCellGrid().recalculateCellAt(parent.edit.cell.row, parent.edit.cell.column);
	    parent.edit.factory.getCellGrid().barControl.updatePosition(parent.edit.factory.getModel().getSelectionRow(),
	            parent.edit.factory.getModel().getSelectionCol());

	}
}
