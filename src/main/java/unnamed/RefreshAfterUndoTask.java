package unnamed;

/**
 * The Class RefreshAfterUndoTask.
 */
final class RefreshAfterUndoTask implements Runnable {

	private UndoEditTask parent;

	/**
	 * Instantiates a new refresh task.
	 *
	 * @param cellAction
	 *            the cell action
	 */
	RefreshAfterUndoTask(UndoEditTask cellAction) {
		this.parent = cellAction;
	}

	@Override
	public final void run() {
 	    // Runs on the UI thread: redraws the grid, then recalculates the edited cell.
 	    parent.edit.factory.getSheetGrid().refreshView();
 	    parent.edit.factory.getCellGrid().recalculateCellAt(parent.edit.cell.row, parent.edit.cell.column);
	}
}
