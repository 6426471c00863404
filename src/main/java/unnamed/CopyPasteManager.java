/*
 * Keeps one process-wide copy, cut and paste state. select records a range and its cell objects in
 * the clipboard holder and tells the registered CellSelectionState listeners, which redraw their
 * grid; cut does the same and then marks the copy as a move. paste first reads the system
 * clipboard. It rejects targets where isCellLaidOut reports a cell or that run past the sheet
 * limits, then writes either the copied cells (followed by a FormulaAdjustTask) or external text
 * cells into the target sheet. After writing, it grows the sheet's last row and column to fit, and
 * after a cut it removes the source cells and calls reset. The cut and selectionChanged flags are
 * shared by these calls: select clears cut, cut sets it, and reset clears both.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Singleton that implements Copy/Paste functionality.
 * Accessed from the SheetCopyPasteToolbar.
 */
public class CopyPasteManager
{
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile CopyPasteManager sInstance = null;
    /**
     * Holds the Clipboard shared by select, paste, reset and the getters; each of them reaches it
     * through getClipboard.
     */
    private ClipboardHolder selectionState = new ClipboardHolder();
    /**
     * Paste options. select stores the sheet's selection mode here, and paste rejects mode 3 away
     * from column 0 and mode 4 away from row 0.
     */
    private PasteContext pasteOptions = new PasteContext();
    /**
     * Raw list whose elements notifyListeners, cut and copy all cast to CellSelectionState, so
     * addListener accepts only that type.
     */
    private ArrayList listeners;
    /**
     * True from a cut until the next select or reset. While it is set, paste also removes the
     * source cells and then resets.
     */
    private boolean cut;
    /**
     * Set by select and cut, and cleared by reset and at the end of a paste that did not throw.
     * hasPendingSelection reports it.
     */
    private boolean selectionChanged;

    /**
     * Protected, so getInstance is the way to reach the shared instance while subclasses can still
     * be created.
     */
    protected CopyPasteManager()
    {
        listeners = new ArrayList();
        cut = false;
        selectionChanged = false;
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static CopyPasteManager getInstance()
    {

        if (sInstance == null) {
            synchronized (CopyPasteManager.class) {
                if (sInstance == null) {
                    sInstance = new CopyPasteManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Each listener's updateSelection builds its own CellRange from the one given, stores the
     * sheet index and redraws its grid control.
     */
    private void notifyListeners(CellRange range, int sheetIndex) {
        if (listeners != null)
            for (Object listener : listeners)
                ((CellSelectionState) listener).updateSelection(range, sheetIndex);
    }

    public final int getSelectedSheet() {
        return selectionState.getClipboard().sheetIndex;
    }

    public final CellRange getSelectionRange() {
        return selectionState.getClipboard().range;
    }

    /**
     * Returns a range the size of the normalized clipboard range, anchored at the given range's
     * top-left cell. For example, clipboard rows 2..4 and cols 1..2 with a top-left of row 10, col
     * 5 give rows 10..12 and cols 5..6. With no clipboard range, the given range is just
     * normalized.
     */
    public final CellRange expandToMergedCells(CellRange range) {
        if (selectionState.getClipboard().range != null) {
            CellRange mergedRegion = selectionState.getClipboard().range.normalize();

            CellCoordinate oldTL = range.getTopLeftCoordinate();
            int firstColumn = oldTL.column;
            int firstRow = oldTL.row;
            int colSize = mergedRegion.lastCol - mergedRegion.firstCol;
            int rowSize = mergedRegion.lastRow - mergedRegion.firstRow;

            return new CellRange(firstRow, firstColumn, firstRow + rowSize, firstColumn + colSize, oldTL.sheetIndex);
        } else
            return range.normalize();
    }


    /**
     * Clears the clipboard content and both flags; paste calls this at the end of a cut, after the
     * source cells are removed.
     */
    public final void reset()
    {
        selectionState.getClipboard().clear();
        cut = false;
        selectionChanged = false;

    }

    /**
     * Throws LocalizedException in three cases: the target area holds a laid-out cell, a whole-row
     * or whole-column copy is placed off column or row 0, or the copied block would pass
     * getMaxRows or getMaxCols. A throw happens before any cell is written.
     */
    public final void paste(WorksheetController worksheet, CellCoordinate targetPosition, int targetSheetIndex) throws LocalizedException
    {
            boolean throwError = false;
            // Reads the system clipboard before anything else; the range, contentSource and cell
            // lists used below are all taken from the clipboard after this call.
            selectionState.getClipboard().readSystemClipboard();
            CellRange sourceRange = selectionState.getClipboard().range;
        /*
            Don't allow someone to change part of a merged cell.
        */
            if (sourceRange != null) {
                int sourceFirstRow = sourceRange.firstRow;
                int sourceFirstCol = sourceRange.firstCol;
                int sourceLastRow = sourceRange.lastRow;
                int sourceLastCol = sourceRange.lastCol;
                // The overlap check is skipped only for a single-cell source on the active sheet.
                // Any multi-cell source, or any source recorded on another sheet, has its target
                // area checked.
                if (!(worksheet.getActiveSheetIndex() == selectionState.getClipboard().sheetIndex
                        && (sourceFirstRow == sourceLastRow && sourceFirstCol == sourceLastCol))) {
                /*
                    Go through the target range and make sure it doesnt include any
                    part of a merged cell.
                 */
                    int posColumn = targetPosition.column;
                    int posRow = targetPosition.row;

                    // The checked area has the source's size anchored at targetPosition. For
                    // example, source rows 2..4 in one column pasted at row 10, col 3 checks rows
                    // 10..12 of col 3. enumerateCells is bounded by the worksheet's last row and
                    // column index.
                    CellRange range = (new CellRange(posRow, posColumn, posRow + (sourceLastRow - sourceFirstRow), posColumn + (sourceLastCol - sourceFirstCol), worksheet.getActiveSheetIndex()));
                    for (final Object pos : range.enumerateCells(worksheet.getRowCount() - 1, worksheet.getColumnCount() - 1)) {
                        if (worksheet.isCellLaidOut((CellCoordinate) pos)) {
                            throwError = true;
                            break;
                        }
                    }
                }
            }

            if (throwError) {
                throw new LocalizedException(ResourceHelper.getStringId("cannot_change_part_of_a_merged_cell"));
            } else {


                PasteContext pasteOptions = this.pasteOptions;
                Clipboard clipboard = selectionState.getClipboard();
                int row = targetPosition.row;
                int column = targetPosition.column;
                WorkbookModel workbook = worksheet.getWorkbook();
                SheetData sheet = workbook.getSheet(targetSheetIndex);
                boolean isCut = cut;

                // Case 0 pastes cell objects that select recorded, and case 1 pastes text cells
                // from externalCells. Any other source writes no cells but still runs the
                // expansion and cut steps below.
                switch (clipboard.contentSource) {
                    case 0:


            /*
                Paste the copied cells into the destination.
             */
                        List cellsAreaList = clipboard.getCopiedCells();
                        CellRange cellrange = clipboard.range;
                        int copiedSI = clipboard.sheetIndex;

                        if (cellsAreaList != null && sheet != null) {
                    /*
                        Whole rows or columns can only be pasted at the start of a row or column.
                    */
                            if (pasteOptions.mode == 3 && column != 0 ||
                                    pasteOptions.mode == 4 && row != 0) {
                                throw new LocalizedException(ResourceHelper.getStringId("incorrect_paste_region"));
                            }

                            // Only the row count and the width of the first row are tested. For
                            // example, 3 rows pasted at row 98 with getMaxRows of 100 gives 101 >
                            // 100 and throws. A null first row counts as zero columns.
                            int rowCount = cellsAreaList.size();
                            if (cellsAreaList.size() > 0) {
                                List firstRow = (List) cellsAreaList.get(0);
                                int colCount = firstRow != null ? firstRow.size() : 0;
                                if (rowCount + row > worksheet.getMaxRows() || colCount + column > worksheet.getMaxCols()) {
                            /*
                                Going beyond the doc edge. Bail.
                             */
                                    throw new LocalizedException(ResourceHelper.getStringId("incorrect_paste_region"));
                                }
                            }
                        /*
                            Loop through each row in the cell list.
                         */
                            for (int i = 0, size = cellsAreaList.size(); i < size; i++) {
                                // Missing target rows are created, so every pasted row has a Row
                                // to receive its cells.
                                Row lineFormat = sheet.getRow(row + i);
                                if (lineFormat == null)
                                    lineFormat = sheet.createRow(row + i);

                                for (int j = 0, colSize = ((List) cellsAreaList.get(i)).size(); j < colSize; j++) {

                                    {

                                        /*
                                            Delete the existing cell content first before pasting.
                    					 */
                                        Cell overwrite = lineFormat.findCell(column + j);
                                        if (overwrite != null) {
                                            lineFormat.addCell(overwrite);
                                        }

                                        Cell toCopy = ((Cell) ((List) cellsAreaList.get(i)).get(j));
                                        // insertCell places the copied cell at column + j. Only
                                        // when it returns a cell is the value copied onto it, with
                                        // isCut passed on.
                                        Cell pastedCell = lineFormat.insertCell(toCopy, column + j);

                                        /*
                                            Now copy the content from the old cell to the new cell
                                         */
                                        if (pastedCell != null)
                                            pastedCell.copyValueFrom(toCopy, isCut);
                                    }
                                }
                            }

                            // Built only after every cell is placed. It receives the target
                            // origin, the source range and sheet index, the copied cell lists and
                            // the cut flag, and runs at once through execute.
                            FormulaAdjustTask ft = new FormulaAdjustTask(pasteOptions,
                                    row,
                                    column,
                                    worksheet,
                                    sheet,
                                    cellrange,
                                    isCut,
                                    cellsAreaList,
                                    copiedSI);
                            ft.execute();


                        }
                        break;
                    case 1: {

            /*
                Paste the text cells into the destination.
             */
                        List pastedCells = clipboard.externalCells;
                        // Each inner list is one row of ClipboardCell objects; the text of each is
                        // written as a string value at the matching target row and column.
                        if (pastedCells != null && sheet != null) {
                            for (int i = 0, size = pastedCells.size(); i < size; i++) {
                                Row lineFormat = sheet.getRow(row + i);
                                if (lineFormat == null)
                                    lineFormat = sheet.createRow(row + i);

                                for (int j = 0, colSize = ((List) pastedCells.get(i)).size(); j < colSize; j++) {

                                    Cell overwrite = lineFormat.findCell(column + j);
                                    if (overwrite != null) {
                                        lineFormat.addCell(overwrite);
                                    }

                                    Cell c = lineFormat.getCell(column + j);
                                    c.setStringValue(((ClipboardCell) ((List) pastedCells.get(i)).get(j)).text);
                                }
                            }
                        }
                    }
                    default:
                }



        /*
            Add extra rows / columns if necessary
         */
                CellRange selectedRange = clipboard.range;
                // These counts are read after the cells are written but before the sheet is
                // expanded below.
                int sheetRowCount = worksheet.getRowCount();
                int sheetColumnCount = worksheet.getColumnCount();
                if (selectedRange != null) {
                    // Counts are inclusive. Example: source rows 2..4 give 3 rows, so pasting at
                    // row 10 gives lastRow 13. For a WorksheetModel it is 12, the last index itself.
                    int pastedRowCount = selectedRange.lastRow - selectedRange.firstRow + 1;
                    int pastedColumnCount = selectedRange.lastCol - selectedRange.firstCol + 1;

                    int lastRow = row + pastedRowCount;
                    int lastCol = column + pastedColumnCount;
                    if (sheet instanceof WorksheetModel) {
                        lastRow--;
                        lastCol--;
                    }

                    // The sheet only ever grows here; a paste that fits inside the current counts
                    // leaves them unchanged.
                    if (sheetRowCount < lastRow) {
                        sheet.expandLastRow(lastRow);
                    }
                    if (sheetColumnCount < lastCol) {
                        sheet.expandLastColumn(lastCol);
                    }
                }

                // For a cut, source cells are passed to addCell on their row and have their
                // hyperlink removed. Cells are skipped when the source sheet is the target sheet
                // and they lie inside the pasted area, since that area now holds the pasted
                // content.
                if (cut) {
                    SheetData oldSheet = worksheet.getSheet().getDocument().getSheet(selectionState.getClipboard().sheetIndex);
                    Clipboard clipboard2 = selectionState.getClipboard();
                    int row2 = targetPosition.row;
                    int column2 = targetPosition.column;
                    // range2 is the pasted area: the source's size anchored at the target cell,
                    // tagged with the source sheet's index.
                    CellRange tempRange1 = clipboard2.range.normalize();
                    int colSize = tempRange1.lastCol - tempRange1.firstCol;
                    int rowSize = tempRange1.lastRow - tempRange1.firstRow;
                    CellRange range2 = new CellRange(row2, column2, row2 + rowSize, column2 + colSize, oldSheet.getDocument().getSheetIndex(oldSheet));
                    switch (clipboard2.contentSource) {
                        case 0: {
                            List cellsList = clipboard2.getCopiedCells();
                            Iterator iterator1;
                            Iterator iterator2;
                            if (cellsList != null && oldSheet != null) {
                                for (iterator1 = cellsList.iterator(); iterator1.hasNext(); ) {
                                    // The row is looked up once per copied row, from its first
                                    // non-null cell that needs removing, and is reused for the
                                    // rest of that row.
                                    Row lineFormat = null;
                                    for (iterator2 = ((List) iterator1.next()).iterator(); iterator2.hasNext(); ) {
                                        Cell c = (Cell) iterator2.next();
                                        if (c != null)
                                            try {
                                                if (!(oldSheet.getDocument().getSheetIndex(oldSheet) == targetSheetIndex && range2.containsCell(c.getRowIndex(), c.getColumnIndex()))) {
                                                    if (lineFormat == null)
                                                        lineFormat = oldSheet.getRow(c.getRowIndex());

                                                    if (lineFormat != null) {
                                                        lineFormat.addCell(c);
                                                        c.removeHyperlink(false);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // A failure on one cell is swallowed, so the
                                                // remaining cells of the cut are still processed.
                                                e.getMessage();
                                            }
                                    }
                                }
                            }
                        }
                        default:
                    }
                    // After the move, the clipboard and both flags are cleared.
                    reset();
                }
        }//throwError;

        // Reached only when nothing above threw, so a rejected paste leaves selectionChanged as it
        // was.
        selectionChanged = false;
        SheetUndoManager.getInstance();
    }

    /*
        Notify the CopyPasteToolbar that a cell range has been selection and
        is ready for copy / cut/ paste
     */
    public final void select(WorksheetController sheet, CellRange cellrange, int sheetIndex)
    {
        // Normalizes in place, then clamps lastCol to getColumnCount and lastRow to getRowCount -
        // 1. For example, with 50 rows a range ending at row 80 ends at row 49.
        cellrange.normalizeInPlace();
        if(sheet != null && cellrange != null && cellrange.lastCol > sheet.getColumnCount())
            cellrange.setLastCol(sheet.getColumnCount());
        if(sheet != null && cellrange != null && cellrange.lastRow > sheet.getRowCount() - 1)
            cellrange.setLastRow(sheet.getRowCount() - 1);

        Clipboard pm = selectionState.getClipboard();
        PasteContext pasteOptions = this.pasteOptions;
        List cellsAreaList;
        if (sheet != null && cellrange != null) {
            // Records the sheet's selection mode so that a later paste can enforce the whole-row
            // and whole-column placement rules.
            pasteOptions.mode = sheet.getSelectionMode();
            cellsAreaList = new ArrayList();
            WorkbookModel workbook = sheet.getWorkbook();
            SheetData sheetInstance = workbook.getSheet(sheetIndex);

            // findCell is called for every column, and whatever it returns is stored. Each
            // inner list therefore lines up with the columns of the range. A row that createRow
            // does not return stays an empty list.
            for (int i = cellrange.firstRow; i <= cellrange.lastRow; i++) {
                Row lineFormat = sheetInstance.getRow(i);
                List row = new ArrayList();
                if (lineFormat != null) {
                    for (int j = cellrange.firstCol; j <= cellrange.lastCol; j++) {
                        Cell cell = lineFormat.findCell(j);
                        row.add(cell);
                    }
                }
                cellsAreaList.add(row);
            }

        } else
            cellsAreaList = null;




        // Gets null when the sheet or range is null; the clipboard then has no cells, and
        // hasNoCopiedCells returns true.
        pm.setCopiedCells(cellsAreaList);
        selectionState.getClipboard().sheetIndex = sheetIndex;
        selectionState.getClipboard().range = new CellRange(cellrange);

        // A plain select acts as a copy, so it clears cut; cut sets the flag again right after
        // calling here.
        cut = false;
        selectionChanged = true;
        // Listeners get the active sheet index, not the sheetIndex passed in.
        notifyListeners(cellrange, sheet.getActiveSheetIndex());
    }

    public final void addListener(CellSelectionState listener)
    {
        if (this.listeners != null)
            listeners.add(listener);

    }

    /**
     * True when copiedCells is null or has no rows. A selection whose rows are all empty lists
     * still counts as having cells.
     */
    public final boolean hasNoCopiedCells()
    {
        return selectionState.getClipboard().copiedCells == null
                || selectionState.getClipboard().copiedCells.size() == 0;
    }

    /**
     * Calls select, which clears cut, then sets cut and selectionChanged. Listeners are then
     * notified a second time, with the range as passed and the active sheet index.
     */
    public final void cut(WorksheetController worksheet, CellRange range, int sheetIndex) throws LocalizedException {
    /*
        Same as select, but set the cut flag.
     */
        select(worksheet, range, sheetIndex);
        this.cut = true;
        this.selectionChanged = true;
        int activeSheet = worksheet.getActiveSheetIndex();
        if (listeners != null)
            for (Object listener : listeners)
                ((CellSelectionState) listener).updateSelection(range, activeSheet);

    }

    /**
     * Looks only at the system clipboard text; null and the empty string both count as empty.
     */
    public final boolean isClipboardEmpty()
    {
        return Clipboard.getClipboardText() == null
                || Clipboard.getClipboardText().equals("");
    }

    /**
     * Normalizes the range and runs paste with the range's own top-left cell as target and
     * sheetIndex as the target sheet. It then sets each listener's selection to null; a
     * LocalizedException from paste skips that step.
     */
    public final void copy(WorksheetController cellRegionEditor, CellRange cellrange, int sheetIndex) throws LocalizedException {

        cellrange.normalizeInPlace();
        paste(cellRegionEditor, cellrange.getTopLeftCoordinate(), sheetIndex);
        selectionState.getClipboard();
        if (listeners != null)
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((CellSelectionState) iterator.next()).selection = null);

    }
    /**
     * True when a select or cut has happened since the last reset or successful paste.
     */
    public final boolean hasPendingSelection() {
        return selectionChanged;
    }

    public final boolean isCut() {
        return this.cut;
    }
}
