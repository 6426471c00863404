package unnamed;

/**
 * Writes the old value of an edit command back into its cell.
 */
final class RedoEditTask implements Runnable {

	/** The action. */
	final EditCommand edit;

	/**
	 * Instantiates a new task.
	 *
	 * @param editCommand
	 *            the action
	 */
	RedoEditTask(EditCommand editCommand) {
		this.edit = editCommand;

	}

	@Override
	public final void run() {
		final CellRenderer cell = edit.factory.getModel().getCellViewAtRow(edit.cell, edit.sheetIndex);
		// The current text is captured before it is overwritten, so a later execute can reapply
		// it.
		if (edit.newValue == null) {
			edit.newValue = cell.getDisplayText();
		}
		// A null old value clears the cell.
		cell.setText(edit.oldValue != null ? edit.oldValue : "");
		edit.factory.getCellGrid().invalidateCell(edit.cell);
		if (!edit.refreshView) {
			edit.factory.getSheetGrid().runOnUi(new RefreshAfterRedoTask(this));
		}
	}
}
