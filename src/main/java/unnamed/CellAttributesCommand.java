/*
 * Replays a recorded set of sheet changes and then refreshes the grid. applyChanges sets a cell
 * flag on the column span and writes back the stored cells, column widths, column styles and
 * formula texts into the sheet at sheetIndex. It then refreshes the reference tracker and notifies
 * the grid. finishUpdate does the UI cleanup that follows: it clears the selection and inline
 * editor, resets the undo manager's running state and schedules an update for the range. Each of
 * the four maps may be null, and that kind of change is then skipped.
 */
package unnamed;

import com.qo.logger.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CellAttributesCommand {

    private SheetActionFactory context;
    private CellRange range;
    private int sheetIndex;
    /**
     * Maps a row key to a List of Cell objects. Only the lists are used, because each cell is put
     * into the row given by its own row index.
     */
    private HashMap cellsByRow;
    /**
     * Column index to width, both as Integer, passed on to setColumnWidth.
     */
    private HashMap intValues;
    /**
     * Column index to CellFormatStyle, applied with setColumnStyle.
     */
    private HashMap stylesByIndex;
    private boolean preserveData;
    /**
     * CellCoordinate to formula text without the leading equals sign, which applyChanges adds.
     */
    private HashMap textByCell;

    public CellAttributesCommand(SheetActionFactory context, CellRange range, int sheetIndex,
            HashMap rowsByIndex, HashMap intValues, HashMap stylesByIndex, boolean preserveData,
            HashMap textByCell) {
        this.context = context;
        this.range = new CellRange (range);
        this.sheetIndex = sheetIndex;
        cellsByRow = rowsByIndex;
        this.intValues = intValues;
        this.stylesByIndex = stylesByIndex;
        this.preserveData = preserveData;
        this.textByCell = textByCell;
    }

    public final Void applyChanges() {
        // This is the difference of the bounds, not a count: columns 2 to 5 give 3.
        int cols = range.lastCol - range.firstCol;
        context.getModel().setCellFlag(range.firstCol, cols,
                sheetIndex, preserveData);

        if (cellsByRow != null) {
            for (Iterator rows = cellsByRow.keySet().iterator(); rows
                    .hasNext();) {
                Integer index = (Integer) rows.next();
                List cellList = (List) cellsByRow.get(index);

                if (cellList != null) {
                    for (Iterator cells = cellList.iterator(); cells
                            .hasNext();) {
                        Cell cell = (Cell) cells.next();
                        // The sheet and row are looked up for each cell, and a cell whose sheet or
                        // row is not found is dropped without error.
                        SheetData sheet = context.getModel().getWorkbookModel().getSheetAt(sheetIndex);
                        if (sheet != null) {
                            Row row = sheet.getRow(cell.getRowIndex());
                            if (row != null) {
                                    row.putCell(cell);
                            }
                        }
                    }
                }
            }
        }

        if (intValues != null) {
            for (Iterator colSet = intValues.keySet().iterator(); colSet.hasNext();) {
                Integer index = (Integer) colSet.next();
                // Each key is a column index and its value is the new width; both are unboxed from
                // Integer.
                context.getModel().getWorkbookModel().getSheetAt(sheetIndex).setColumnWidth(
                        index.intValue(), ((Integer) intValues.get(index))
                                .intValue());
            }

        }

        if (stylesByIndex != null) {
            for (Iterator stylesSet = stylesByIndex.keySet().iterator(); stylesSet.hasNext();) {
                Integer col = (Integer) stylesSet.next();
                context.getModel().getWorkbookModel().getSheetAt(
                        sheetIndex).setColumnStyle(col.intValue(),
                        (CellFormatStyle) stylesByIndex.get(col));
            }
        }

        if (textByCell != null) {
            for (Iterator set = textByCell.keySet().iterator(); set.hasNext();) {
                CellCoordinate cell = (CellCoordinate) set.next();
                String text = (String) textByCell.get(cell);
                CellCoordinate cellTemp = cell;
                // For an XlsxWorkbook, the column is shifted left by one before writing, e.g. column
                // 4 becomes 3.
                if (context != null && context.getModel() != null
                        && context.getModel().getWorkbookModel() != null
                        && context.getModel().getWorkbookModel() instanceof XlsxWorkbook) {
                    cellTemp = new CellCoordinate(cell.row, cell.column - 1, cell.sheetIndex);
                }
                // The coordinate's own sheetIndex is used here, not this.sheetIndex. Text
                // SUM(A1:A3) is written as =SUM(A1:A3).
                context.getModel().getCellViewOrCreateAt(cellTemp, true,
                        cellTemp.sheetIndex).setText("=" + text);
            }
        }
        
        // A failure while refreshing references is logged and swallowed, so the grid is still
        // notified and null is still returned.
        try {
            context.getModel().getWorkbookModel().getReferenceTracker().refresh(context.getModel().getWorkbookModel());
        } catch (Throwable e) {
            Log.error(e);
        }
        context.getSheetGrid().notifyStateChanged();
        // Returns null only to satisfy the Void result type.
        return null;
    }

    public final void finishUpdate() {
        context.getSheetGrid().clearSelection();
        context.getSheetGrid().hideInlineEditorIfShown();
        
        // resetRunning comes after the grid cleanup and before the refresh and the scheduled
        // update.
        SheetUndoManager.getInstance().resetRunning();
        
        QuicksheetActions.clearSelectionAndRefresh(context.getModel(), context
                .getSheetGrid());
        
        context.scheduleUpdate(range,sheetIndex);
    }
}
