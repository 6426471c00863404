package unnamed;

/**
 * Writes the new value of an edit command into its cell.
 */
final class UndoEditTask implements Runnable {

	/** The action. */
	final EditCommand edit;

	/**
	 * Instantiates a new task.
	 *
	 * @param editCommand
	 *            the action
	 */
	UndoEditTask(EditCommand editCommand) {
		this.edit = editCommand;

	}

	@Override
	public final void run() {
		final CellRenderer cell = edit.factory.getModel().getCellViewAtRow(edit.cell, edit.sheetIndex);
		// On the first run with no old text, the cell's current text is captured so undo can
		// restore it.
		if (edit.oldValue == null) {
			edit.oldValue = cell.getDisplayText();
		}
		// A null new value clears the cell.
		cell.setText(edit.newValue != null ? edit.newValue : "");
		edit.factory.getCellGrid().invalidateCell(edit.cell);
		edit.factory.getCellGrid().updateFormulaBar();
		// The refresh is posted only when refreshView is false.
		if (!edit.refreshView) {
			edit.factory.getSheetGrid().runOnUi(new RefreshAfterUndoTask(this));
		}
	}
}
