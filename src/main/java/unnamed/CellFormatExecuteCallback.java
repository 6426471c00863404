/*
 * Ends a formatting execute. If the cell grid's selection model is not in mode 3, it switches to
 * mode 3 and selects a copy of the command's range. It then redraws the sheet and notifies the
 * sheet grid.
 */
package unnamed;

final class CellFormatExecuteCallback implements Runnable {
    private CellFormatExecuteTask    owner;

    CellFormatExecuteCallback(CellFormatExecuteTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(this.owner.owner.controller.getCellGrid().getSelectionModel().getMode() != 3) {
            this.owner.owner.controller.getCellGrid().getSelectionModel().setMode(3);
            this.owner.owner.controller.getCellGrid().getSelectionModel().setSelection(new CellRange(this.owner.owner.range));
        }

        this.owner.owner.controller.getCellGrid().redrawSheet();
        this.owner.owner.controller.getSheetGrid().notifyChanged();
    }
}
