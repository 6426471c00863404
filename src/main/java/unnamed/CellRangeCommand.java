/*
 * Snapshot-based undo command over a cell range. execute runs CellDataLoadTask, which fills the
 * three row maps. undo builds a RowSnapshotRestore from those maps and extraData and runs it
 * through CellRangeApplyTask, both via SheetUndoManager.
 */
package unnamed;

import java.util.HashMap;

public final class CellRangeCommand implements SheetCommand {
    /**
     * Row index mapped to the row's non-null cells; null until execute runs.
     */
    HashMap       cellLists;
    /**
     * Row index mapped to the row height in twips, as an int.
     */
    HashMap       rowStyles;
    /**
     * Row index mapped to the row's style object, only for rows that had one.
     */
    HashMap       rowNotes;
    /**
     * Passed as it is to RowSnapshotRestore; no code in this class sets it.
     */
    public HashMap extraData;
    protected SheetActionFactory sheet;
    CellRange     range;
    int           sheetIndex;

    public CellRangeCommand(SheetActionFactory sheet, CellRange range, int sheetIndex) {
        this.sheet = sheet;
        this.range = range;
        this.sheetIndex = sheetIndex;
    }

    @Override
    public final void execute() {
        CellDataLoadTask loadTask = new CellDataLoadTask(this);
        SheetUndoManager.getInstance().execute(loadTask);
    }

    @Override
    public final void undo() {
        // The maps are the ones from the latest execute, so undo restores that snapshot.
        RowSnapshotRestore restoreCommand = new RowSnapshotRestore(this.sheet, this.range, 
                this.sheetIndex, this.cellLists, this.rowStyles, this.rowNotes, 
                false, this.extraData);
        CellRangeApplyTask applyTask = new CellRangeApplyTask(this, restoreCommand);
        SheetUndoManager.getInstance().execute(applyTask);
    }
}
