/*
 * Runs on the UI after a font change. If the selection controller is not in mode 3, it switches to
 * mode 3 and reselects the action's range. It then redraws the grid and refreshes the sheet view.
 */
package unnamed;

final class CellStyleFinishRunnable implements Runnable {

	private CellStyleRunnable owner;

    CellStyleFinishRunnable(CellStyleRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run () {
        if (owner.owner .controller.getCellGrid().getSelectionController().getSelectionMode() != 3) {
            owner.owner .controller.getCellGrid().getSelectionController().setSelectionMode(3);
            owner.owner .controller.getCellGrid().getSelectionController().setSelection(new CellRange(owner.owner .range));
        }
        owner.owner .controller.getCellGrid().redrawSheet();
        owner.owner .controller.getSheetGrid().refreshView();
    }
}
