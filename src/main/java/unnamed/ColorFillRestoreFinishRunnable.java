/*
 * Completes a fill undo on the UI. It sets selection mode 3 and the action's range
 * unconditionally, then redraws the grid and refreshes the sheet view.
 */
package unnamed;

final class ColorFillRestoreFinishRunnable implements Runnable{

	private ColorFillRestoreRunnable owner;

	ColorFillRestoreFinishRunnable(ColorFillRestoreRunnable owner) {
        this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner .controller.getCellGrid().getSelectionController().setSelectionMode(3);
		owner.owner .controller.getCellGrid().getSelectionController().setSelection(new CellRange(owner.owner .range));
		owner.owner .controller.getCellGrid().redrawSheet();
		owner.owner .controller.getSheetGrid().refreshView();
	}
}
