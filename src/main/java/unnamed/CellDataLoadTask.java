/*
 * Snapshots the rows of a CellRangeCommand's range. For each row that has a Row object it records
 * the height in twips, the style if there is one, and the list of non-null cells, in three maps on
 * the command. It then builds a RangeLayoutCommand over the same range and calls fetch on it.
 * Last, it hands a CellDataLoadCallback to runOnUi, which calls finishUpdate. The maps are
 * replaced on every run, so a later undo sees only the latest snapshot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

final class CellDataLoadTask implements Runnable {
    private CellRangeCommand owner;

    CellDataLoadTask(CellRangeCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // New maps keyed by row index; a row with no Row object gets no entry in any of them.
        this.owner.cellLists = new HashMap();
        this.owner.rowStyles = new HashMap();
        this.owner.rowNotes = new HashMap();
        int rowIndex = this.owner.range.firstRow;
        int lastRow = this.owner.range.lastRow;
        for(; rowIndex <= lastRow; ++rowIndex) {
            SheetData sheet = this.owner.sheet.getModel().getWorkbookModel().
                getSheetAt(this.owner.sheetIndex);
            if(sheet.getRow(rowIndex) != null) {
                // The height is cast to int before it is stored.
                this.owner.rowStyles.put(rowIndex, (int)sheet.getRow(rowIndex).getHeightTwips());
                if(sheet.getRow(rowIndex).getStyle() != null) {
                    this.owner.rowNotes.put(rowIndex, sheet.getRow(rowIndex).getStyle());
                }
            }

            if(sheet != null) {
                Row row = sheet.getRow(rowIndex);
                if(row != null) {
                    ArrayList cells = new ArrayList();
                    // SheetRow reports its last cell through getFirstCellNum and RowModel
                    // through getLastCellNum, so both bounds are ordered.
                    int cellIndex = Math.min(row.getLastCellNum(), row.getFirstCellNum());
                    int cellLimit = Math.max(row.getLastCellNum(), row.getFirstCellNum());
                    // Columns between the bounds that hold no cell are skipped. For bounds 2 and 5
                    // with cells only at 2 and 4, the list is [cell 2, cell 4].
                    for(; cellIndex <= cellLimit; ++cellIndex) {
                        Cell cell = row.findCell(cellIndex);
                        if(cell != null) {
                            cells.add(cell);
                        }
                    }

                    this.owner.cellLists.put(rowIndex, cells);
                }
            }
        }

        RangeLayoutCommand layoutCommand = new RangeLayoutCommand(this.owner.sheet, this.owner.range, this.owner.sheetIndex, this.owner);
        layoutCommand.fetch();
        this.owner.sheet.getSheetGrid().runOnUi(new CellDataLoadCallback(this, layoutCommand));
    }
}
