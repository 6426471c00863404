/*
 * Puts saved row state of one sheet back. applyChanges first applies setCellAttribute over the
 * range's rows with the preserveData flag, then restores saved cells, row heights, row styles and
 * formula texts in that order, refreshes the reference tracker and asks the grid to redraw;
 * finishUpdate is the follow-up that clears grid state and schedules an update. The maps are keyed
 * by Integer row index except textByCell, which is keyed by CellCoordinate, and a null map is
 * skipped.
 */
package unnamed;

import com.qo.logger.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class RowSnapshotRestore {

    private SheetActionFactory context;
    private CellRange range;
    private int sheetIndex;
    private HashMap cellsByRow;
    private HashMap heightsByRow;
    private HashMap stylesByIndex;
    private boolean preserveData;
    private HashMap textByCell;

    public RowSnapshotRestore(SheetActionFactory context, CellRange range, int sheetIndex,
            HashMap rowsByIndex, HashMap heightsByRow, HashMap stylesByIndex,
            boolean preserveData, HashMap textByCell) {
        this.context = context;
        this.range = new CellRange (range);
        this.sheetIndex = sheetIndex;
        this.cellsByRow = rowsByIndex;
        this.heightsByRow = heightsByRow;
        this.stylesByIndex = stylesByIndex;
        this.preserveData = preserveData;
        this.textByCell = textByCell;
    }

    public final Void applyChanges() {
        // The row count is lastRow minus firstRow: rows 3 to 7 give 4.
        int rows = range.lastRow - range.firstRow;
        context.getModel().setCellAttribute(range.firstRow, rows, sheetIndex, preserveData);
        if (cellsByRow != null) {
            for (Iterator rowSet = cellsByRow.keySet().iterator(); rowSet
                    .hasNext();) {
                Integer index = (Integer) rowSet.next();
                List cells = (List) cellsByRow.get(index);
                // The sheet is looked up for each row; a missing sheet or row skips that entry,
                // and null cells are skipped too.
                SheetData sheet = context.getModel().getWorkbookModel().getSheetAt(sheetIndex);

                if (sheet != null) {
                    Row row = sheet.getRow(index.intValue());

                    if (row != null) {
                        for (Iterator iter = cells.iterator(); iter.hasNext();) {
                            Cell cell = (Cell)iter.next();

                            if (cell != null) {
                                    // putCell places the saved cell object back into the row.
                                    row.putCell(cell);
                            }
                        }
                    }
                }
            }
        }

        if (heightsByRow != null) {
            SheetData sheet = context.getModel().getWorkbookModel().getSheetAt(sheetIndex);

            if (sheet != null) {
                for (Iterator types = heightsByRow.keySet().iterator(); types.hasNext();) {
                    Integer index = (Integer) types.next();

                    if (sheet.getRow(index.intValue()) != null) {
                        // Heights are saved as Integer and narrowed to short here.
                        sheet.getRow(index.intValue()).setHeight(
                                ((Integer) heightsByRow.get(index)).shortValue());
                    }
                }
            }
        }

        if (stylesByIndex != null) {
            SheetData sheet = context.getModel().getWorkbookModel().getSheetAt(sheetIndex);

            if (sheet != null) {
                for (Iterator iter = stylesByIndex.keySet().iterator(); iter.hasNext();) {
                    Integer index = (Integer) iter.next();
                    Row row = sheet.getRow(index.intValue());

                    if (row != null) {
                        // Each saved style is set on the row as stored, only for rows that still
                        // exist.
                        row.setStyle((CellFormatStyle) stylesByIndex .get(index));
                    }
                }
            }
        }

        if (textByCell != null) {
            Set keySet = textByCell.keySet();
            for (Iterator set = keySet.iterator(); set.hasNext();) {
                CellCoordinate cell = (CellCoordinate) set.next();
                // Cached state for the cell is dropped before its view is fetched or created.
                context.getCellGrid() .invalidateCell(cell);
                context.getModel().removeCachedCell(cell);
                String text = (String) textByCell.get(cell);
                // The saved text is a formula body without its sign: "A1+B1" is restored as
                // "=A1+B1".
                context.getModel().getCellViewOrCreateAt(cell, true,
                        cell.sheetIndex).setText("=" + text);
            }
        }
        
        // A failed reference refresh is only logged, so the redraw still runs and null is
        // returned.
        try {
            context.getModel().getWorkbookModel().getReferenceTracker().refresh(context.getModel().getWorkbookModel());
        } catch (Throwable e) {
            Log.error(e);
        }
        context.getSheetGrid() .notifyRedraw();

        return null;
    }

    /**
     * Clears the selection and any inline editor, calls resetRunning on the undo manager,
     * refreshes, then schedules an update of the saved range and sheet.
     */
    public final void finishUpdate() {
        context.getSheetGrid() .clearSelection();
        context.getSheetGrid() .hideInlineEditorIfShown();

        SheetUndoManager.getInstance() .resetRunning();

        QuicksheetActions.clearSelectionAndRefresh(context.getModel(), context
                .getSheetGrid());

        context.scheduleUpdate(range,sheetIndex);
    }
}
