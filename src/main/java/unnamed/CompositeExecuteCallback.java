/*
 * After a composite execute, sets the cell grid's active cell and selection to the model's active
 * row and column, which the children may have moved.
 */
package unnamed;

final class CompositeExecuteCallback implements Runnable {
    private CompositeExecuteTask  owner;

    CompositeExecuteCallback(CompositeExecuteTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.sheet.getCellGrid().setActiveCell(this.owner.owner.sheet.getModel().getActiveRow(), this.owner.owner.sheet.getModel().getActiveColumn());
        this.owner.owner.sheet.getCellGrid().getSelection().selectCell(this.owner.owner.sheet.getModel().getActiveRow(), this.owner.owner.sheet.getModel().getActiveColumn());
    }
}
