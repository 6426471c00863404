/*
 * Undoable column resize. It holds the column, its starting width, a delta and a copy of the
 * selection taken at construction. execute and undo each pass a task to SheetUndoManager, and that
 * task moves the work to runOnUi.
 */
package unnamed;

public final class ColumnWidthCommand implements SheetCommand {
    SheetActionFactory    sheet;
    int           column;
    /**
     * Width before the change, before zoom; both the apply and the undo path multiply it by the
     * zoom scale.
     */
    double        startWidth;
    /**
     * Added to startWidth; ColumnWidthApplyTask may rewrite it so the width stays at least 1.
     */
    double        delta;
    CellRange     range;
    /**
     * Passed on to setColumnWidth and, on undo, to scheduleUpdate.
     */
    int           flags;

    public ColumnWidthCommand(SheetActionFactory sheet, int flags, int column, double startWidth, double delta) {
        super();
        this.sheet = sheet;
        this.column = column;
        this.startWidth = startWidth;
        this.delta = delta;
        this.range = new CellRange(sheet.getModel().getSelection());
        this.flags = flags;
    }

    @Override
    public final void execute() {
        ColumnWidthExecuteTask executeTask = new ColumnWidthExecuteTask(this);
        SheetUndoManager.getInstance().execute(executeTask);
    }

    @Override
    public final void undo() {
        ColumnWidthUndoTask undoTask = new ColumnWidthUndoTask(this);
        SheetUndoManager.getInstance().execute(undoTask);
    }
}
