/*
 * Completes a font restore on the UI. Unlike the apply path, it always sets selection mode 3 and
 * reselects the action's range, then redraws the grid and refreshes the sheet view.
 */
package unnamed;

final class CellStyleRestoreFinishRunnable implements Runnable{

    private CellStyleRestoreRunnable owner;
    
    CellStyleRestoreFinishRunnable(CellStyleRestoreRunnable owner) {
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
