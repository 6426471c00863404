/*
 * Ends a formatting undo. Unlike the execute callback, it always sets selection mode 3 and selects
 * a copy of the command's range. It then redraws the sheet and notifies the sheet grid.
 */
package unnamed;

final class CellFormatUndoCallback implements Runnable {
    private CellFormatUndoTask    owner;

    CellFormatUndoCallback(CellFormatUndoTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.controller.getCellGrid().getSelectionModel().setMode(3);
        this.owner.owner.controller.getCellGrid().getSelectionModel().setSelection(new CellRange(this.owner.owner.range));
        this.owner.owner.controller.getCellGrid().redrawSheet();
        this.owner.owner.controller.getSheetGrid().notifyChanged();
    }
}
