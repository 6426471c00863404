package unnamed;

/**
 * Inserts rows (SheetActionFactory.createFormatAction, menu "insert row"): the rows of the range
 * are inserted on execute and deleted again on undo. The work runs on the undo manager's thread
 * and the grid is updated afterwards on its own thread.
 */
public final class RawXmlWriter implements SheetCommand {
    private final SheetActionFactory factory;
    private final CellRange range;
    private final int sheetIndex;

    public RawXmlWriter(SheetActionFactory factory, CellRange range, int sheetIndex) {
        this.factory = factory;
        this.range = range;
        this.sheetIndex = sheetIndex;
    }

    @Override
    public final void execute() {
        SheetUndoManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final RowSnapshotRestore insert = new RowSnapshotRestore(factory, range, sheetIndex,
                        null, null, null, false, null);
                insert.applyChanges();
                factory.getSheetGrid().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        insert.finishUpdate();
                    }
                });
            }
        });
    }

    @Override
    public final void undo() {
        SheetUndoManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final RangeLayoutCommand delete = new RangeLayoutCommand(factory, range, sheetIndex, null);
                delete.fetch();
                factory.getSheetGrid().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        delete.finishUpdate();
                    }
                });
            }
        });
    }
}
