/*
 * Undoable row resize. It holds the row, its starting height, a delta and a copy of the selection
 * taken at construction. execute and undo each pass a task to SheetUndoManager, and that task
 * moves the work to runOnUi.
 */
package unnamed;

public final class RowHeightCommand implements SheetCommand {
    protected SheetActionFactory sheet;
    int           row;
    /**
     * Height before the change, before zoom; both the apply and the undo path multiply it by the
     * zoom scale.
     */
    double        startHeight;
    /**
     * Added to startHeight; RowHeightApplyTask may rewrite it so the height stays at least 1.
     */
    double        delta;
    CellRange     range;
    /**
     * Passed on to setRowHeight and, on undo, to scheduleUpdate.
     */
    int           flags;

    public RowHeightCommand(SheetActionFactory sheet, int flags, int row, double startHeight, double delta) {
        super();
        this.sheet = sheet;
        this.row = row;
        this.startHeight = startHeight;
        this.delta = delta;
        this.range = new CellRange(sheet.getModel().getSelection());
        this.flags = flags;
    }

    @Override
    public final void execute() {
        RowHeightExecuteTask executeTask = new RowHeightExecuteTask(this);
        SheetUndoManager.getInstance().execute(executeTask);
    }

    @Override
    public final void undo() {
        RowHeightUndoTask undoTask = new RowHeightUndoTask(this);
        SheetUndoManager.getInstance().execute(undoTask);
    }
}
