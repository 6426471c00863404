/*
 * Keeps one worksheet's in-memory view on top of its SheetModel record store: a map of RowModel
 * objects keyed by row number, the first and last row bounds, the highest column with a
 * non-default style, and lazily built lists of pictures, charts and shapes taken from the sheet's
 * drawing patriarch. Loading turns the sheet's row records and cell value records into row and
 * cell models. Row and column insertion and deletion work one row or column per pass. Each pass
 * moves cell value records, merged regions, range records, column widths and styles, then asks
 * every sheet's SheetModel to rewrite formulas through a FormulaShifter, and finally moves drawing
 * anchors. The deletion paths return maps keyed by CellCoordinate that hold the formula changes
 * the sheet models report.
 */
package unnamed;

import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.apache.poi.hssf.record.EscherAggregate;
import org.apache.poi.hssf.record.RowRecord;

public final class WorksheetModel
        implements SheetData
{

    /**
     * Starts with an empty SheetModel and no rows. The row bounds keep their default of 0,
     * maxColumn stays -1 until a styled column is recorded, and loaded stays false until
     * markLoaded is called.
     */
    protected WorksheetModel(XlsWorkbook document)
    {
        sheetModel = new SheetModel();
        workbook = document;
        workbookRecords = document.getWorkbookRecords();
    }

    /**
     * Wraps an existing SheetModel and builds the row and cell models from its records at once, so
     * the sheet counts as loaded as soon as the constructor returns. loadRows throws when a cell
     * value record points at a missing row while other rows exist, so this constructor can fail on
     * such input.
     */
    protected WorksheetModel(XlsWorkbook document, SheetModel sheettable)
    {
        sheetModel = sheettable;
        workbook = document;
        workbookRecords = document.getWorkbookRecords();
        loadRows(sheettable);
        loaded = true;
    }

    /**
     * Checks that the range is not reversed, adds it to the sheet's merged region table and
     * returns the new area count minus one. With two areas already stored, the result is 2. A
     * one-cell range such as rows 3..3 and columns 1..1 passes both checks.
     */
    private int addMergedRegion(CellRangeAddress region)
    {
        SheetModel sheettable = sheetModel;
        int firstRow = region.getFirstRow();
        int firstColumn = region.getFirstColumn();
        int lastRow = region.getLastRow();
        int lastColumn = region.getLastColumn();
        if(lastRow < firstRow)
            throw new IllegalArgumentException("The 'to' row (" + lastRow + ") must not be less than the 'from' row (" + firstRow + ")");
        if(lastColumn < firstColumn)
            throw new IllegalArgumentException("The 'to' col (" + lastColumn + ") must not be less than the 'from' col (" + firstColumn + ")");
        MergedRegionTable mergedregiontable = sheettable.mergedRegions;
        mergedregiontable.addArea(firstRow, firstColumn, lastRow, lastColumn);
        return mergedregiontable.getNumAreas() - 1;
    }

    /**
     * Builds the drawing patriarch on first use from the sheet's escher aggregate, which is found
     * through the workbook's drawing manager after the workbook prepares its drawings. When there
     * is no drawing manager or no aggregate, it returns null without caching anything, so a later
     * call tries again.
     */
    private DrawingPatriarch getPatriarch()
    {
        if(patriarch == null)
        {
            workbookRecords.prepareDrawings();
            EscherAggregate escheraggregate = null;
            if(workbookRecords.getDrawingManager() != null)
                escheraggregate = sheetModel.findDrawingAggregate(workbookRecords.getDrawingManager());
            if(escheraggregate == null)
                return null;
            // POI 3.10 reads the aggregate's escher records when it builds it; the patriarch
            // takes its shapes from them.
            patriarch = new DrawingPatriarch(this, escheraggregate);
        }
        return patriarch;
    }

    /**
     * Used while loading. The RowRecord already belongs to the sheet, so the model is added to the
     * row map with addRecord false, which keeps the record from being added a second time.
     */
    private RowModel createRowModel(RowRecord rowrecord)
    {
        RowModel rowmodel = new RowModel(workbook, this, rowrecord);
        addRow(rowmodel, false);
        return rowmodel;
    }

    /**
     * Returns null for an index at or beyond the area count; both callers loop from 0 to the
     * current area count, so they stay below it.
     */
    private CellRangeAddress getMergedRegion(int index)
    {
        MergedRegionTable mergedregiontable = sheetModel.mergedRegions;
        return index < mergedregiontable.getNumAreas() ? mergedregiontable.getAreaAt(index) : null;
    }

    /**
     * Builds an A1-style reference from a zero-based row and column. column / 26 picks an optional
     * first letter and column % 26 the last one, and the row is written one-based. Column 0, row 0
     * gives A1 and column 25 gives Z. Column 27, row 4 gives 27 / 26 = 1, so the prefix is A, and
     * 27 % 26 = 1, so the letter is B: AB5.
     */
    private static String toCellReference(int row, int column)
    {
        int prefix = column / 26;
        int letter = column % 26;
        StringBuffer stringbuffer = new StringBuffer();
        if(prefix > 0)
        {
            // 65 is 'A'. Subtracting one maps a prefix of 1 to 'A', because a prefix of 0 writes
            // no letter at all.
            prefix += 65;
            stringbuffer.append((char)(prefix - 1));
        }
        stringbuffer.append((char)(letter + 65));
        return stringbuffer.toString() + (row + 1);
    }

    /**
     * Deletes one row and closes the gap. Formulas are rewritten first, while the row is still
     * present; then the RowModel and its record are dropped, the rows below move up by one, and
     * the drawing objects follow. Only the formula map from the first step is returned, and a
     * failure there leaves that map empty. A row index with no model still shifts the rows below
     * it and the drawings.
     */
    private HashMap removeRow(int rowIndex)
    {
        HashMap hashmap = new HashMap();
        try
        {
            // The formula range runs from the deleted row to the current last row.
            hashmap = shiftRowFormulas(rowIndex, getLastRowIndex());
        }
        catch(Exception ignored) { }
        RowModel rowmodel = getRowModel(rowIndex);
        if(rows.size() > 0 && rowmodel != null)
        {
            // The identity check covers a different model stored under the same number. That model
            // is put back and the call fails before the bounds or the record store are touched.
            Integer key = new Integer(rowmodel.getRowNum());
            RowModel removed = (RowModel)rows.remove(key);
            if(removed != rowmodel)
            {
                if(removed != null)
                    rows.put(key, removed);
                throw new RuntimeException("Specified row does not belong to this sheet");
            }
            // getLastRowIndex() returns lastRowIndex. The bounds are moved to the nearest remaining
            // row, or to -1 when none is left.
            if(rowmodel.getRowNum() == getLastRowIndex())
                lastRowIndex = findPreviousRow(lastRowIndex);
            if(rowmodel.getRowNum() == firstRowIndex)
                firstRowIndex = findNextRow(firstRowIndex);
            SheetModel sheettable = sheetModel;
            RowRecord rowrecord = rowmodel.getRowRecord();
            // The RowRecord is also removed from the sheet's record store, so the store matches
            // the row map.
            sheettable.rowRecords.removeRow(rowrecord);
        }
        // Rows from rowIndex + 1 to the last row move up by one; nothing moves when the deleted
        // row was the last one. Failures are ignored so the drawing shift below still runs.
        int nextRow = rowIndex + 1;
        try
        {
            if(nextRow <= getLastRowIndex())
                shiftRows(nextRow, getLastRowIndex(), -1);
        }
        catch(Exception ignored) { }
        shiftRowObjects(rowIndex, -1);
        return hashmap;
    }

    /**
     * Used with offset -1 by removeRow and +1 by insertRows; both move one row per call.
     */
    private HashMap shiftRows(int startRow, int endRow, int offset)
    {
        return shiftRowsFull(startRow, endRow, offset, false);
    }

    // Moves the rows startRow..endRow by offset and updates the formulas of every sheet.
    private HashMap shiftRowsFull(int startRow, int endRow, int offset, boolean flag)
    {
        HashMap hashmap = new HashMap();
        int step;
        int row;
        // The walk order keeps rows from being overwritten before they are read. Moving up (offset
        // below 0) goes from startRow upward, so each target has already been emptied; moving down
        // goes from endRow backward. Example: shifting rows 3..5 by +1 handles 5 to 6, then 4 to
        // 5, then 3 to 4.
        if(offset < 0)
        {
            step = 1;
            row = startRow;
        } else
        {
            step = -1;
            row = endRow;
        }
        // Merged regions and range records are shifted once for the whole block, before any cells
        // move.
        shiftMergedRows(startRow, endRow, offset);
        sheetModel.getRangeRecords().shiftRows(startRow, endRow, offset);
        // Source rows are visited only inside startRow..endRow and inside 0..0xFFFF.
        for(; row >= startRow && row <= endRow && row >= 0 && row < 0x10000; row += step)
        {
            RowModel source = getRowModel(row);
            RowModel target = getRowModel(row + offset);
            // createRow always builds a new model and adds its record, so it is called only when
            // getRowModel found nothing.
            if(target == null)
                target = (RowModel)createRow(row + offset);
            // The target's old cells are cleared first, so whatever was at row + offset is
            // replaced; when the source row has no model, the target simply ends up empty.
            target.clearCells();
            if(source != null)
            {
                short firstCell = (short)source.getFirstCellNum();
                short lastCell = source.getLastCellNum();
                // Each cell value record is reused, not copied. Its row is set to the target, a
                // new CellModel is built from it in the target row, the CellExtra attachment is
                // carried over, and the record is passed to sheetModel.replaceValueRecord.
                target.setRowStyle(source.getRowStyleIndex());
                Iterator iterator = source.cellIterator();
                while(iterator.hasNext()) 
                {
                    CellModel cellmodel = (CellModel)iterator.next();
                    CellExtra cellextra = null;
                    if(cellmodel != null)
                        cellextra = (CellExtra)cellmodel.getAttachment();
                    source.removeCell(cellmodel);
                    CellValueRecordInterface valueRecord = cellmodel.getValueRecord();
                    valueRecord.setRow(row + offset);
                    CellModel moved = target.createCellFromRecord(valueRecord);
                    if(cellextra != null)
                        moved.setAttachment(cellextra);
                    sheetModel.replaceValueRecord(valueRecord);
                }
                source.clearCells();
                // The columns come from the source's first and last cell numbers, read before the
                // move. For each column, the formula cell is looked up through the cell in the now
                // emptied source row when one is there, otherwise through
                // CellModel.findFormulaCell at the old row and column. Its row is then set to the
                // new row.
                for(short column = firstCell; column <= lastCell; column++)
                {
                    RowModel current = getRowModel(row);
                    FormulaCell formulacell = null;
                    if(current != null)
                    {
                        CellModel cell = current.getCell(column);
                        if(cell != null)
                            formulacell = cell.getFormulaCell();
                        else
                            formulacell = CellModel.findFormulaCell(sheetModel, row, column);
                    }
                    if(formulacell != null)
                        formulacell.setRow(row + offset);
                }

            }
        }

        // The bounds follow the block. When its end was the last row or moves past it,
        // lastRowIndex becomes endRow + offset, capped at 0xFFFF. When its start was the first row
        // or moves before it, firstRowIndex becomes startRow + offset, floored at 0. Example: with
        // lastRowIndex 10, shifting rows 4..10 by +1 gives 11, and shifting rows 5..10 by -1 gives
        // 9.
        if(endRow == lastRowIndex || endRow + offset > lastRowIndex)
            lastRowIndex = Math.min(endRow + offset, 0xffff);
        if(startRow == firstRowIndex || startRow + offset < firstRowIndex)
            firstRowIndex = Math.max(startRow + offset, 0);
        try
        {
            int sheetIndex = workbook.getSheetIndex(this);
            short externSheetIndex = workbookRecords.getExternSheetIndex(sheetIndex);
            int lastMoved;
            // These branches order the bounds so that endRow holds the smaller row and lastMoved
            // the larger. Start 4 with end 10 and start 10 with end 4 both give 4 and 10.
            if(startRow > endRow)
            {
                lastMoved = startRow;
            } else
            {
                lastMoved = endRow;
                endRow = startRow;
            }
            FormulaShifter formulashifter = FormulaShifter.createForRowShift(externSheetIndex, endRow, lastMoved, offset);
            // This sheet's formulas are updated first, then every other sheet's with its own
            // extern sheet index. Later putAll calls overwrite earlier entries with the same key.
            // Any failure is logged and the map built so far is returned.
            hashmap.putAll(sheetModel.updateFormulasAfterRowShift(formulashifter, externSheetIndex, this));
            int sheetCount = workbook.getNumberOfSheets();
            for(int index = 0; index < sheetCount; index++)
            {
                SheetModel sheettable = ((WorksheetModel)workbook.getSheetAt(index)).sheetModel;
                if(sheettable != null && sheettable != sheetModel)
                    hashmap.putAll(sheettable.updateFormulasAfterRowShift(formulashifter, workbookRecords.getExternSheetIndex(index), this));
            }

        }
        catch(Throwable throwable)
        {
            Log.error(throwable);
        }
        return hashmap;
    }

    /**
     * Moves the merged regions that touch rows startRow..endRow by offset. A region that also
     * covers the row just before or just after the block has only its last row moved, so it
     * stretches or shrinks. A region lying wholly inside the block moves as a whole and is removed
     * from the table, then re-added after the loop so it is not visited twice. Example: deleting
     * row 2 shifts rows 3..last by -1, so a region on rows 1..4 becomes 1..3 and one on rows 5..6
     * becomes 4..5.
     */
    private void shiftMergedRows(int startRow, int endRow, int offset)
    {
        List moved = new ArrayList();
        for(int index = 0; index < getMergedRegionCount(); index++)
        {
            CellRangeAddress region = getMergedRegion(index);
            // A region is skipped unless it reaches at or past startRow and starts at or before
            // endRow.
            boolean reachesStart = region.getFirstRow() >= startRow || region.getLastRow() >= startRow;
            boolean reachesEnd = region.getFirstRow() <= endRow || region.getLastRow() <= endRow;
            if(!reachesStart || !reachesEnd)
                continue;
            if(containsRow(region, startRow - 1) || containsRow(region, endRow + 1))
            {
                int lastRow = region.getLastRow() + offset;
                if(lastRow < 0)
                    lastRow = 0;
                region.setLastRow(lastRow);
            } else
            {
                int firstRow = region.getFirstRow() + offset;
                if(firstRow < 0)
                    firstRow = 0;
                region.setFirstRow(firstRow);
                int lastRow = region.getLastRow() + offset;
                // A region pushed wholly above row 0 is taken out and not re-added.
                if(lastRow >= 0)
                    moved.add(region);
                if(lastRow < 0)
                    lastRow = 0;
                region.setLastRow(lastRow);
                // index-- makes the next pass read the area now at this index.
                removeMergedRegion(index);
                index--;
            }
        }

        for(Iterator iterator = moved.iterator(); iterator.hasNext();)
        {
            CellRangeAddress region = (CellRangeAddress)iterator.next();
            addMergedRegion(region);
        }

    }

    /**
     * Registers a model under its row number and replaces any model already stored with that
     * number. When addRecord is true, its RowRecord is also added to the sheet; loading passes
     * false because the record is already there.
     */
    private void addRow(RowModel rowmodel, boolean addRecord)
    {
        rows.put(new Integer(rowmodel.getRowNum()), rowmodel);
        if(addRecord)
            sheetModel.addRow(rowmodel.getRowRecord());
        // getLastRowIndex() returns lastRowIndex. firstRowIndex starts at 0, so the check below can
        // only lower it.
        if(rowmodel.getRowNum() > getLastRowIndex())
            lastRowIndex = rowmodel.getRowNum();
        if(rowmodel.getRowNum() < firstRowIndex)
            firstRowIndex = rowmodel.getRowNum();
    }

    /**
     * Inclusive on both ends: a region over rows 2..4 contains 2, 3 and 4.
     */
    private static boolean containsRow(CellRangeAddress region, int row)
    {
        return region.getFirstRow() <= row && region.getLastRow() >= row;
    }

    /**
     * Deletes one column. The returned map holds only what the formula step reported, and it is
     * empty when that step fails.
     */
    private HashMap removeColumn(int column)
    {
        HashMap hashmap = new HashMap();
        int nextColumn = column + 1;
        try
        {
            // getLastColumnIndex() returns maxColumn, so formulas are shifted for columns from
            // column + 1 up to the highest styled column. Each step below logs its own failure and
            // the next step still runs.
            hashmap = shiftColumnFormulas(nextColumn, getLastColumnIndex());
        }
        catch(Throwable throwable)
        {
            Log.error(throwable);
            throwable.printStackTrace();
        }
        try
        {
            // getLastColumnIndex() is evaluated before removeColumnCells resets maxColumn, so the
            // range reaches the highest styled column as it was before this deletion.
            removeColumnCells(column, getLastColumnIndex());
        }
        catch(Throwable throwable)
        {
            Log.error(throwable);
            throwable.printStackTrace();
        }
        // Runs even when both steps above failed.
        shiftColumnObjects(column, -1);
        return hashmap;
    }

    // Moves pictures, charts and shapes after a row was inserted (1) or removed (-1).
    private void shiftRowObjects(int row, int direction)
    {
        // These are the sheet's cached drawing lists, or shared empty lists when drawing is
        // disabled, so the changes and removals made here apply to those caches.
        List pictureAnchors = getPictures();
        List chartFrames = getCharts();
        List shapeAnchors = getShapes();
        switch(direction)
        {
        // On insertion, a picture moves only when its footer-margin value is at or past the
        // inserted row; that value and its bottom-margin value both grow by one. Charts and shapes
        // that start before the row but end at or past it grow only at the end, so they stretch
        // over the new row; those starting at or past it move down as a whole. Example: with a row
        // inserted at 4, a shape on rows 2..5 becomes 2..6 and one on rows 6..7 becomes 7..8.
        case 1:
            for(Iterator iterator = pictureAnchors.iterator(); iterator.hasNext();)
            {
                PageSetup pagesetup = (PageSetup)iterator.next();
                if(pagesetup == null || pagesetup.getFooterMargin() < row)
                    continue;
                pagesetup.setFooterMargin(pagesetup.getFooterMargin() + 1);
                pagesetup.setBottomMargin(pagesetup.getBottomMargin() + 1);
            }

            for(Iterator iterator = chartFrames.iterator(); iterator.hasNext();)
            {
                ChartFrame chartframe = (ChartFrame)iterator.next();
                if(chartframe == null)
                    continue;
                if(chartframe.getDepth() < row)
                {
                    if(chartframe.getRowCount() >= row)
                        chartframe.setBottom(chartframe.getRowCount() + 1);
                } else
                {
                    chartframe.setWidthValue(chartframe.getDepth() + 1);
                    chartframe.setBottom(chartframe.getRowCount() + 1);
                }
            }

            for(Iterator iterator = shapeAnchors.iterator(); iterator.hasNext();)
            {
                ShapeAnchor shapeanchor = (ShapeAnchor)iterator.next();
                if(shapeanchor == null)
                    continue;
                if(shapeanchor.getAnchorRow() < row)
                {
                    if(shapeanchor.getToRow() >= row)
                        shapeanchor.setToRow(shapeanchor.getToRow() + 1);
                } else
                {
                    shapeanchor.setAnchorRow(shapeanchor.getAnchorRow() + 1);
                    shapeanchor.setToRow(shapeanchor.getToRow() + 1);
                }
            }

            break;

        // On deletion, an object whose start and end both equal the deleted row is removed from
        // its list. Otherwise any start or end value past the row drops by one, never below 0, and
        // values at or before the row stay. A picture's bottom-margin value drops only when its
        // footer-margin value is also past the row. Example: with row 3 deleted, a shape on rows
        // 2..5 becomes 2..4; a shape on rows 4..4 is removed when row 4 is deleted.
        case -1: 
            for(Iterator iterator = pictureAnchors.iterator(); iterator.hasNext();)
            {
                PageSetup pagesetup = (PageSetup)iterator.next();
                if(pagesetup == null)
                    continue;
                if(pagesetup.getFooterMargin() == pagesetup.getBottomMargin() && pagesetup.getFooterMargin() == row)
                {
                    iterator.remove();
                    continue;
                }
                if(pagesetup.getBottomMargin() > row && pagesetup.getFooterMargin() > row)
                    pagesetup.setBottomMargin(pagesetup.getBottomMargin() - 1 > 0 ? pagesetup.getBottomMargin() - 1 : 0);
                if(pagesetup.getFooterMargin() > row)
                    pagesetup.setFooterMargin(pagesetup.getFooterMargin() - 1 > 0 ? pagesetup.getFooterMargin() - 1 : 0);
            }

            for(Iterator iterator = chartFrames.iterator(); iterator.hasNext();)
            {
                ChartFrame chartframe = (ChartFrame)iterator.next();
                if(chartframe == null)
                    continue;
                if(chartframe.getDepth() == chartframe.getRowCount() && chartframe.getDepth() == row)
                {
                    iterator.remove();
                    continue;
                }
                if(chartframe.getDepth() > row)
                    chartframe.setWidthValue(chartframe.getDepth() - 1 > 0 ? chartframe.getDepth() - 1 : 0);
                if(chartframe.getRowCount() > row)
                    chartframe.setBottom(chartframe.getRowCount() - 1 > 0 ? chartframe.getRowCount() - 1 : 0);
            }

            for(Iterator iterator = shapeAnchors.iterator(); iterator.hasNext();)
            {
                ShapeAnchor shapeanchor = (ShapeAnchor)iterator.next();
                if(shapeanchor == null)
                    continue;
                if(shapeanchor.getAnchorRow() == shapeanchor.getToRow() && shapeanchor.getAnchorRow() == row)
                {
                    iterator.remove();
                    continue;
                }
                if(shapeanchor.getAnchorRow() > row)
                    shapeanchor.setAnchorRow(shapeanchor.getAnchorRow() - 1 > 0 ? shapeanchor.getAnchorRow() - 1 : 0);
                if(shapeanchor.getToRow() > row)
                    shapeanchor.setToRow(shapeanchor.getToRow() - 1 > 0 ? shapeanchor.getToRow() - 1 : 0);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Column counterpart of shiftMergedRows with the same rules. A region that also covers
     * startColumn - 1 or endColumn + 1 has only its last column moved. Any other touched region is
     * moved whole, removed and re-added after the loop, and a region pushed wholly left of column
     * 0 is not re-added.
     */
    private void shiftMergedColumns(int startColumn, int endColumn, int offset)
    {
        List moved = new ArrayList();
        for(int index = 0; index < getMergedRegionCount(); index++)
        {
            CellRangeAddress region = getMergedRegion(index);
            System.out.println("merged = " + region);
            boolean reachesStart = region.getFirstColumn() >= startColumn || region.getLastColumn() >= startColumn;
            boolean reachesEnd = region.getFirstColumn() <= endColumn || region.getLastColumn() <= endColumn;
            if(!reachesStart || !reachesEnd)
                continue;
            if(containsColumn(region, startColumn - 1) || containsColumn(region, endColumn + 1))
            {
                int lastColumn = region.getLastColumn() + offset;
                if(lastColumn < 0)
                    lastColumn = 0;
                region.setLastColumn(lastColumn);
            } else
            {
                int firstColumn = region.getFirstColumn() + offset;
                if(firstColumn < 0)
                    firstColumn = 0;
                region.setFirstColumn(firstColumn);
                int lastColumn = region.getLastColumn() + offset;
                if(lastColumn >= 0)
                    moved.add(region);
                if(lastColumn < 0)
                    lastColumn = 0;
                region.setLastColumn(lastColumn);
                removeMergedRegion(index);
                index--;
            }
        }

        for(Iterator iterator = moved.iterator(); iterator.hasNext();)
        {
            CellRangeAddress region = (CellRangeAddress)iterator.next();
            addMergedRegion(region);
        }

    }

    /**
     * Inclusive on both ends, like containsRow.
     */
    private static boolean containsColumn(CellRangeAddress region, int column)
    {
        return region.getFirstColumn() <= column && region.getLastColumn() >= column;
    }

    /**
     * Scans down from row - 1 to row 0 for the nearest existing row model. It returns -1 when none
     * is found or when row is 0 or less. Example: with models at rows 2 and 7, findPreviousRow(7)
     * checks 6, 5, 4 and 3, then finds 2.
     */
    private int findPreviousRow(int row)
    {
        if(row <= 0)
            return -1;
        int previous = row - 1;
        RowModel rowmodel = getRowModel(previous);
        for(; rowmodel == null && previous > 0; rowmodel = getRowModel(previous))
            previous--;

        return rowmodel != null ? previous : -1;
    }

    /**
     * Rewrites formulas for a one-row deletion. The shifter covers the smaller to the larger of
     * the two rows with an offset of -1, and each sheet's updateFormulasAfterRowRemove is called
     * in turn, starting with this sheet. Entries are merged first-wins, so a coordinate reported
     * by this sheet keeps this sheet's value. Other sheets receive their own WorksheetModel.
     * Failures are logged and the partial map is returned.
     */
    private HashMap shiftRowFormulas(int startRow, int endRow)
    {
        HashMap hashmap;
        hashmap = new HashMap();
        try
        {
            int sheetIndex = workbook.getSheetIndex(this);
            short externSheetIndex = workbookRecords.getExternSheetIndex(sheetIndex);
            int lastRow;
            // Same ordering as in shiftRowsFull: endRow ends up holding the smaller row and
            // lastRow the larger.
            if(startRow > endRow)
            {
                lastRow = startRow;
            } else
            {
                lastRow = endRow;
                endRow = startRow;
            }
            FormulaShifter formulashifter = FormulaShifter.createForRowShift(externSheetIndex, endRow, lastRow, -1);
            HashMap changed = sheetModel.updateFormulasAfterRowRemove(formulashifter, externSheetIndex, this);
            for(Iterator iterator = changed.keySet().iterator(); iterator.hasNext();)
            {
                CellCoordinate cellcoordinate = (CellCoordinate)iterator.next();
                if(!hashmap.containsKey(cellcoordinate))
                    hashmap.put(cellcoordinate, changed.get(cellcoordinate));
            }

            int sheetCount = workbook.getNumberOfSheets();
            for(int index = 0; index < sheetCount; index++)
            {
                SheetModel sheettable = ((WorksheetModel)workbook.getSheetAt(index)).sheetModel;
                if(sheettable == null || sheettable == sheetModel)
                    continue;
                HashMap otherChanged = sheettable.updateFormulasAfterRowRemove(formulashifter, workbookRecords.getExternSheetIndex(index), (WorksheetModel)workbook.getSheetAt(index));
                for(Iterator iterator = otherChanged.keySet().iterator(); iterator.hasNext();)
                {
                    CellCoordinate cellcoordinate = (CellCoordinate)iterator.next();
                    if(!hashmap.containsKey(cellcoordinate))
                        hashmap.put(cellcoordinate, otherChanged.get(cellcoordinate));
                }

            }

        }
        catch(Throwable throwable)
        {
            Log.error(throwable);
        }
        return hashmap;
    }

    // Moves pictures, charts and shapes after a column was inserted (1) or removed (-1).
    private void shiftColumnObjects(int column, int direction)
    {
        List pictureAnchors = getPictures();
        List chartFrames = getCharts();
        List shapeAnchors = getShapes();
        switch(direction)
        {
        // The column rules mirror shiftRowObjects. Pictures use the header-margin and top-margin
        // values, charts the frame count and column index, and shapes the anchor and to columns.
        // On insertion, an object starting before the column but ending at or past it stretches,
        // and one starting at or past it moves right. Example: with a column inserted at 2, a
        // shape on columns 1..3 becomes 1..4.
        case 1:
            for(Iterator iterator = pictureAnchors.iterator(); iterator.hasNext();)
            {
                PageSetup pagesetup = (PageSetup)iterator.next();
                if(pagesetup == null || pagesetup.getHeaderMargin() < column)
                    continue;
                pagesetup.setHeaderMargin(pagesetup.getHeaderMargin() + 1);
                pagesetup.setTopMargin(pagesetup.getTopMargin() + 1);
            }

            for(Iterator iterator = chartFrames.iterator(); iterator.hasNext();)
            {
                ChartFrame chartframe = (ChartFrame)iterator.next();
                if(chartframe == null)
                    continue;
                if(chartframe.getFrameCount() < column)
                {
                    if(chartframe.getColumnIndex() >= column)
                        chartframe.setLeft(chartframe.getColumnIndex() + 1);
                } else
                {
                    chartframe.setDepth(chartframe.getFrameCount() + 1);
                    chartframe.setLeft(chartframe.getColumnIndex() + 1);
                }
            }

            for(Iterator iterator = shapeAnchors.iterator(); iterator.hasNext();)
            {
                ShapeAnchor shapeanchor = (ShapeAnchor)iterator.next();
                if(shapeanchor == null)
                    continue;
                if(shapeanchor.getAnchorColumn() < column)
                {
                    if(shapeanchor.getToColumn() >= column)
                        shapeanchor.setToColumn(shapeanchor.getToColumn() + 1);
                } else
                {
                    shapeanchor.setAnchorColumn(shapeanchor.getAnchorColumn() + 1);
                    shapeanchor.setToColumn(shapeanchor.getToColumn() + 1);
                }
            }

            break;

        // On deletion, an object on exactly the deleted column is dropped from its list, and start
        // or end values past the column drop by one, floored at 0. A picture's top-margin value
        // drops only when its header-margin value is also past the column.
        case -1: 
            for(Iterator iterator = pictureAnchors.iterator(); iterator.hasNext();)
            {
                PageSetup pagesetup = (PageSetup)iterator.next();
                if(pagesetup == null)
                    continue;
                if(pagesetup.getHeaderMargin() == pagesetup.getTopMargin() && pagesetup.getHeaderMargin() == column)
                {
                    iterator.remove();
                    continue;
                }
                if(pagesetup.getTopMargin() > column && pagesetup.getHeaderMargin() > column)
                    pagesetup.setTopMargin(pagesetup.getTopMargin() - 1 > 0 ? pagesetup.getTopMargin() - 1 : 0);
                if(pagesetup.getHeaderMargin() > column)
                    pagesetup.setHeaderMargin(pagesetup.getHeaderMargin() - 1 > 0 ? pagesetup.getHeaderMargin() - 1 : 0);
            }

            for(Iterator iterator = chartFrames.iterator(); iterator.hasNext();)
            {
                ChartFrame chartframe = (ChartFrame)iterator.next();
                if(chartframe == null)
                    continue;
                if(chartframe.getFrameCount() == chartframe.getColumnIndex() && chartframe.getFrameCount() == column)
                {
                    iterator.remove();
                    continue;
                }
                if(chartframe.getFrameCount() > column)
                    chartframe.setDepth(chartframe.getFrameCount() - 1 > 0 ? chartframe.getFrameCount() - 1 : 0);
                if(chartframe.getColumnIndex() > column)
                    chartframe.setLeft(chartframe.getColumnIndex() - 1 > 0 ? chartframe.getColumnIndex() - 1 : 0);
            }

            for(Iterator iterator = shapeAnchors.iterator(); iterator.hasNext();)
            {
                ShapeAnchor shapeanchor = (ShapeAnchor)iterator.next();
                if(shapeanchor == null)
                    continue;
                if(shapeanchor.getAnchorColumn() == shapeanchor.getToColumn() && shapeanchor.getAnchorColumn() == column)
                {
                    iterator.remove();
                    continue;
                }
                if(shapeanchor.getAnchorColumn() > column)
                    shapeanchor.setAnchorColumn(shapeanchor.getAnchorColumn() - 1 > 0 ? shapeanchor.getAnchorColumn() - 1 : 0);
                if(shapeanchor.getToColumn() > column)
                    shapeanchor.setToColumn(shapeanchor.getToColumn() - 1 > 0 ? shapeanchor.getToColumn() - 1 : 0);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Scans up from row + 1 to lastRowIndex for the nearest existing row model and returns -1 when
     * there is none. removeRow calls it after lastRowIndex may already have been lowered, so the
     * scan stops at the new last row. Example: with models at 0 and 5 and lastRowIndex 5,
     * findNextRow(0) checks 1 to 4, then finds 5.
     */
    private int findNextRow(int row)
    {
        int next = row + 1;
        RowModel rowmodel = getRowModel(next);
        for(; rowmodel == null && next <= lastRowIndex; rowmodel = getRowModel(next))
            next++;

        return next > lastRowIndex ? -1 : next;
    }

    /**
     * Column version of shiftRowFormulas. The shifter spans the smaller to the larger column with
     * offset -1, and each sheet's updateFormulasAfterColumnRemove results are merged first-wins,
     * starting with this sheet. Unlike the row version, every sheet receives this WorksheetModel.
     */
    private HashMap shiftColumnFormulas(int startColumn, int endColumn)
    {
        HashMap hashmap;
        hashmap = new HashMap();
        try
        {
            int sheetIndex = workbook.getSheetIndex(this);
            short externSheetIndex = workbookRecords.getExternSheetIndex(sheetIndex);
            int lastColumn;
            if(startColumn > endColumn)
            {
                lastColumn = startColumn;
            } else
            {
                lastColumn = endColumn;
                endColumn = startColumn;
            }
            FormulaShifter formulashifter = FormulaShifter.createForColumnShift(externSheetIndex, endColumn, lastColumn, -1);
            HashMap changed = sheetModel.updateFormulasAfterColumnRemove(formulashifter, externSheetIndex, this);
            for(Iterator iterator = changed.keySet().iterator(); iterator.hasNext();)
            {
                CellCoordinate cellcoordinate = (CellCoordinate)iterator.next();
                if(!hashmap.containsKey(cellcoordinate))
                    hashmap.put(cellcoordinate, changed.get(cellcoordinate));
            }

            int sheetCount = workbook.getNumberOfSheets();
            for(int index = 0; index < sheetCount; index++)
            {
                SheetModel sheettable = ((WorksheetModel)workbook.getSheetAt(index)).sheetModel;
                if(sheettable == null || sheettable == sheetModel)
                    continue;
                HashMap otherChanged = sheettable.updateFormulasAfterColumnRemove(formulashifter, workbookRecords.getExternSheetIndex(index), this);
                for(Iterator iterator = otherChanged.keySet().iterator(); iterator.hasNext();)
                {
                    CellCoordinate cellcoordinate = (CellCoordinate)iterator.next();
                    if(!hashmap.containsKey(cellcoordinate))
                        hashmap.put(cellcoordinate, otherChanged.get(cellcoordinate));
                }

            }

        }
        catch(Throwable throwable)
        {
            Log.error(throwable);
        }
        return hashmap;
    }

    /**
     * An index at or past the area count is ignored.
     */
    private void removeMergedRegion(int index)
    {
        MergedRegionTable mergedregiontable = sheetModel.mergedRegions;
        if(index < mergedregiontable.getNumAreas())
            mergedregiontable.removeAreaAt(index);
    }

    /**
     * Moves everything right of startColumn one column left over startColumn..endColumn: merged
     * regions and range records first, then each row's cells, column widths and styles, and
     * finally formulas in every sheet. In each row, the cell at startColumn is dropped and each
     * following cell is rebuilt one column to the left from its own value record. Example: with
     * cells at columns 2, 3 and 5 and startColumn 2, the cell at 2 is removed, 3 moves to 2 and 5
     * moves to 4.
     */
    private void removeColumnCells(int startColumn, int endColumn)
    {
        // maxColumn is cleared and then raised again through setColumnStyle while styles are pulled
        // leftward.
        maxColumn = -1;
        shiftMergedColumns(startColumn, endColumn, -1);
        sheetModel.getRangeRecords().shiftColumns((short)startColumn, (short)endColumn, (short)-1);
        for(int row = firstRowIndex; row <= lastRowIndex; row++)
        {
            RowModel rowmodel = getRowModel(row);
            if(rowmodel == null)
                continue;
            // getLastCellNum() is read again on every pass because the row changes while cells
            // move left.
            for(int column = startColumn; column <= rowmodel.getLastCellNum(); column++)
            {
                CellModel current = rowmodel.getCell(column);
                CellModel next = rowmodel.getCell(column + 1);
                CellExtra cellextra = null;
                if(next != null)
                    cellextra = (CellExtra)next.getAttachment();
                if(current != null)
                    rowmodel.removeCell(current);
                if(next != null)
                {
                    rowmodel.removeCell(next);
                    CellValueRecordInterface valueRecord = next.getValueRecord();
                    valueRecord.setRow(row);
                    valueRecord.setColumn((short)column);
                    CellModel moved = rowmodel.createCellFromRecord(valueRecord);
                    if(cellextra != null && moved != null)
                        moved.setAttachment(cellextra);
                    sheetModel.replaceValueRecord(valueRecord);
                }
            }

        }

        // Widths and styles are pulled left for startColumn..endColumn - 1; the column at
        // endColumn keeps its own width and style.
        for(int column = startColumn; column <= endColumn - 1; column++)
        {
            setColumnWidth(column, getStoredColumnWidth(column + 1));
            setColumnStyle(column, getColumnFormat(column + 1));
        }

        try
        {
            int sheetIndex = workbook.getSheetIndex(this);
            short externSheetIndex = workbookRecords.getExternSheetIndex(sheetIndex);
            int lastColumn;
            if(startColumn > endColumn)
            {
                lastColumn = startColumn;
            } else
            {
                lastColumn = endColumn;
                endColumn = startColumn;
            }
            FormulaShifter formulashifter = FormulaShifter.createForColumnShift(externSheetIndex, endColumn, lastColumn, -1);
            // The result of the formula shift is not collected here; removeColumn returns only the
            // map from shiftColumnFormulas.
            sheetModel.updateFormulasAfterColumnShift(formulashifter, externSheetIndex, this);
            int sheetCount = workbook.getNumberOfSheets();
            for(int index = 0; index < sheetCount; index++)
            {
                SheetModel sheettable = ((WorksheetModel)workbook.getSheetAt(index)).sheetModel;
                if(sheettable != null && sheettable != sheetModel)
                    sheettable.updateFormulasAfterColumnShift(formulashifter, workbookRecords.getExternSheetIndex(index), this);
            }

        }
        catch(Throwable throwable)
        {
            Log.error(throwable);
        }
    }

    /**
     * Collects chart anchors from the patriarch once and caches them in images; getCharts pairs
     * them with the parsed charts by position. When drawing is disabled, a shared empty list is
     * returned and nothing is cached. After an OutOfMemoryError the cached list stays empty, so
     * later calls do not retry.
     */
    private List getAnchors()
    {
        if(workbook == null || workbook.isDrawingDisabled())
            return PICTURES_EMPTY_LIST;
        if(images == null)
        {
            images = new ArrayList();
            try
            {
                if(patriarch == null)
                    patriarch = getPatriarch();
                if(patriarch != null)
                    DrawingPatriarch.collectChartAnchors(patriarch, images);
            }
            catch(OutOfMemoryError ignored)
            {
                images.clear();
            }
        }
        return images;
    }

    private int getMergedRegionCount()
    {
        return sheetModel.mergedRegions.getNumAreas();
    }

    @Override
    public final int getFirstRowIndex()
    {
        return firstRowIndex;
    }

    // Width of the given column, or the sheet's default width when the column has no record.
    @Override
    public final int getStoredColumnWidth(int column)
    {
        SheetModel sheettable = sheetModel;
        ColumnInfoRecord columninforecord = sheettable.columnInfos.findColumnInfo(column);
        // A column info record's width is in 1/256 of a character, so the default width is
        // multiplied by 256: a default of 8 gives 2048. The default width record is created and
        // stored on the SheetModel the first time it is needed here and missing.
        return columninforecord == null ? (sheettable.defaultColWidth != null ? sheettable.defaultColWidth : (sheettable.defaultColWidth = SheetModel.createDefaultColWidth())).getColWidth() * 256 : columninforecord.getColumnWidth();
    }

    public final SheetModel getSheetModel()
    {
        return sheetModel;
    }

    public final RowModel getRowModel(int row)
    {
        // Returns null for a row with no model; the int is boxed to match the Integer keys of the
        // map.
        return (RowModel)rows.get(row);
    }

    @Override
    public final CellStyleWrapper getColumnFormat(int column)
    {
        // Looks up the column's XF index in the workbook's style table; returns null when no
        // workbook is set.
        int styleIndex = getColumnStyleIndex(column);
        return workbook != null ? workbook.getCellStyleAt((short)styleIndex) : null;
    }

    @Override
    public final Row createRow(int row)
    {
        // Builds a new model every time and adds its RowRecord to the sheet, replacing any model
        // stored under the same number. The row gets the sheet's default XF index as its style
        // before applyDefaults runs.
        RowModel rowmodel = new RowModel(workbook, this, row);
        addRow(rowmodel, true);
        rowmodel.setRowStyle(sheetModel.getDefaultXfIndex());
        rowmodel.applyDefaults();
        return rowmodel;
    }

    @Override
    public final XlsWorkbook getDocument()
    {
        return workbook;
    }

    // Removes count + 1 columns at the given column and collects the changed formula cells.
    @Override
    public final HashMap deleteColumns(int column, int count)
    {
        HashMap hashmap = new HashMap();
        // Each pass removes at the same index because the columns to the right have moved left
        // into it. Maps are merged first-wins, so a coordinate keeps the value from the earliest
        // pass that reported it.
        for(int pass = 0; pass <= count; pass++)
        {
            HashMap changed = removeColumn(column);
            Iterator iterator = changed.keySet().iterator();
            while(iterator.hasNext()) 
            {
                CellCoordinate cellcoordinate = (CellCoordinate)iterator.next();
                if(hashmap.containsKey(cellcoordinate))
                    continue;
                hashmap.put(cellcoordinate, changed.get(cellcoordinate));
            }
        }

        return hashmap;
    }

    @Override
    public final synchronized Iterator sheetIterator()
    {
        Iterator iterator;
        // The lock on the row map is held only while the iterator is created. HashMap gives no
        // particular row order.
        synchronized(rows)
        {
            iterator = rows.values().iterator();
        }
        return iterator;
    }

    @Override
    public final List getMergedRegions()
    {
        // Returns each merged region as an A1-style range string, in table order; rows 0..1 and
        // columns 0..1 give "A1:B2".
        int count = getMergedRegionCount();
        java.util.ArrayList arraylist = new ArrayList();
        for(int index = 0; index < count; index++)
        {
            CellRangeAddress region = getMergedRegion(index);
            arraylist.add(toCellReference(region.getFirstRow(), region.getFirstColumn()) + ":" + toCellReference(region.getLastRow(), region.getLastColumn()));
        }

        return arraylist;
    }

    @Override
    public final short getDefaultRowHeightTwips()
    {
        // The default row height in twips, as the controller and the .xlsx sheet read it.
        return sheetModel.getInternalSheet().getDefaultRowHeight();
    }

    public final void markLoaded()
    {
        // isLoaded reads this flag; the constructor that takes a SheetModel sets the same flag
        // itself.
        loaded = true;
    }

    @Override
    public final void setActiveCellRow(int row)
    {
        SheetModel sheettable = sheetModel;
        // Does nothing when the sheet has no selection record.
        if(sheettable.selection != null)
            sheettable.selection.setActiveCellRow(row);
    }

    @Override
    public final void setColumnWidth(int column, int width)
    {
        SheetModel sheettable = sheetModel;
        Integer integer = new Integer(width);
        // Only the width is passed to ColumnInfos.setColumn; the other arguments are null. The
        // value uses the same units getStoredColumnWidth returns, since column insertion and
        // deletion copy values between the two.
        sheettable.columnInfos.setColumn(column, null, integer, null, null, null);
    }

    // Inserts count + 1 columns at the given column; copyFormat copies the style of the column to the left.
    @Override
    public final void insertColumns(int column, int count, boolean copyFormat)
    {
        // The width of the column to the left is read once, before any pass, and is given to every
        // new column when copyFormat is set.
        int width = getStoredColumnWidth(column - 1);
        for(int pass = 0; pass <= count; pass++)
        {
            try
            {
                // maxColumn is reset here and raised again through setColumnStyle as styles are copied
                // back, so each pass shifts up to the previous maximum. Each pass inserts exactly
                // one column.
                int lastColumn = maxColumn;
                maxColumn = -1;
                // Merged regions and range records in column..lastColumn move right by one.
                shiftMergedColumns(column, lastColumn, 1);
                sheetModel.getRangeRecords().shiftColumns((short)column, (short)lastColumn, (short)1);
                for(int row = firstRowIndex; row <= lastRowIndex; row++)
                {
                    RowModel rowmodel = getRowModel(row);
                    if(rowmodel == null)
                        continue;
                    // Cells move right to left, from one past the last cell down to column + 1, so
                    // no cell lands on one that has not moved yet. Example: inserting at column 2
                    // in a row with cells at 2, 3 and 4 moves 4 to 5, then 3 to 4, then 2 to 3,
                    // leaving column 2 empty.
                    for(int target = rowmodel.getLastCellNum() + 1; target > column; target--)
                    {
                        CellModel cellmodel = rowmodel.getCell(target - 1);
                        if(cellmodel == null)
                            continue;
                        CellExtra cellextra = (CellExtra)cellmodel.getAttachment();
                        rowmodel.removeCell(cellmodel);
                        CellValueRecordInterface valueRecord = cellmodel.getValueRecord();
                        valueRecord.setRow(row);
                        valueRecord.setColumn((short)target);
                        CellModel moved = rowmodel.createCellFromRecord(valueRecord);
                        if(cellextra != null)
                            moved.setAttachment(cellextra);
                        sheetModel.replaceValueRecord(valueRecord);
                    }

                    // When the cell left of the insertion has a nonzero span flag, that flag is
                    // cleared, and so is the flag of the cell at column if that cell has a style.
                    if(column - 1 < 0)
                        continue;
                    CellModel previous = rowmodel.getCell(column - 1);
                    if(previous == null || ((CellStyleWrapper)previous.getCellStyle()).getSpanFlag() == 0)
                        continue;
                    ((CellStyleWrapper)previous.getCellStyle()).setSpanFlag((short)0);
                    CellModel inserted = rowmodel.getCell(column);
                    if(inserted == null || inserted.getCellStyle() == null)
                        continue;
                    ((CellStyleWrapper)inserted.getCellStyle()).setSpanFlag((short)0);
                }

                // Widths and styles move right from lastColumn + 1 down to column + 1, so after
                // this loop maxColumn can reach lastColumn + 1.
                for(int target = lastColumn + 1; target > column; target--)
                {
                    setColumnWidth(target, getStoredColumnWidth(target - 1));
                    setColumnStyle(target, getColumnFormat(target - 1));
                }

                try
                {
                    int sheetIndex = workbook.getSheetIndex(this);
                    short externSheetIndex = workbookRecords.getExternSheetIndex(sheetIndex);
                    int firstMoved;
                    // Orders the shifter's bounds so that firstMoved is the smaller column. When
                    // column is past lastColumn, as when no column has a style and lastColumn is
                    // -1, the two are swapped.
                    if(column > lastColumn)
                    {
                        firstMoved = lastColumn;
                        lastColumn = column;
                    } else
                    {
                        firstMoved = column;
                    }
                    FormulaShifter formulashifter = FormulaShifter.createForColumnShift(externSheetIndex, firstMoved, lastColumn, 1);
                    sheetModel.updateFormulasAfterColumnShift(formulashifter, externSheetIndex, this);
                    int sheetCount = workbook.getNumberOfSheets();
                    for(int index = 0; index < sheetCount; index++)
                    {
                        SheetModel sheettable = ((WorksheetModel)workbook.getSheetAt(index)).sheetModel;
                        if(sheettable != null && sheettable != sheetModel)
                            sheettable.updateFormulasAfterColumnShift(formulashifter, workbookRecords.getExternSheetIndex(index), this);
                    }

                }
                catch(Throwable throwable)
                {
                    Log.error(throwable);
                }
            }
            catch(Throwable throwable)
            {
                Log.error(throwable);
            }
            // Anchors shift once per inserted column, even when the steps above failed.
            shiftColumnObjects(column, 1);
        }

        // For each new column, every existing row with a cell to its left gets a cell at that
        // column carrying the left cell's style index, or 15 when the left cell has no style. Rows
        // without a cell to the left are left as they are. Example: inserting one column at 3
        // gives column 3 the style of column 2 in each row that has a cell there.
        if(copyFormat)
        {
            for(int offset = 0; offset <= count; offset++)
            {
                int target = column + offset;
                for(int row = firstRowIndex; row <= lastRowIndex; row++)
                {
                    RowModel rowmodel = getRowModel(row);
                    if(rowmodel == null)
                        continue;
                    CellModel cell = rowmodel.getCell(target);
                    CellModel left = rowmodel.getCell(target - 1);
                    if(left != null)
                    {
                        CellStyleWrapper cellstylewrapper = (CellStyleWrapper)left.getCellStyle();
                        short styleIndex = cellstylewrapper == null ? 15 : (short)cellstylewrapper.getIndex();
                        if(cell == null)
                            cell = rowmodel.createCell(target);
                        cell.setCellStyle(styleIndex);
                    }
                }

                setColumnWidth(target, width);
            }

        }
    }

    @Override
    public final void setColumnStyle(int column, CellFormatStyle style)
    {
        // Writes the style's index, taken from getPhysicalRowCount(), into the column's info
        // record. When no record exists, a one-column record is created with the default width
        // scaled by 256, not collapsed and not hidden, and the record list is re-sorted with
        // ColumnInfoComparator.
        if(style != null && sheetModel != null)
        {
            SheetModel sheettable = sheetModel;
            int styleIndex = style.getPhysicalRowCount();
            ColumnInfoRecord columninforecord = sheettable.columnInfos.findColumnInfo(column);
            if(columninforecord != null)
            {
                columninforecord.setXFIndex(styleIndex);
            } else
            {
                columninforecord = new ColumnInfoRecord();
                columninforecord.setXFIndex(styleIndex);
                columninforecord.setCollapsed(false);
                columninforecord.setColumnWidth(sheettable.defaultColWidth.getColWidth() * 256);
                columninforecord.setFirstColumn(column);
                columninforecord.setLastColumn(column);
                columninforecord.setHidden(false);
                ColumnInfos columninfos = sheettable.columnInfos;
                columninfos.records.add(columninforecord);
                Collections.sort(columninfos.records, ColumnInfoComparator.instance);
            }
        }
        // maxColumn only rises, and only for a style whose index is not 15, the value
        // getDefaultCellStyleIndex returns; a null style changes nothing.
        if(style != null && style.getPhysicalRowCount() != 15 && column > maxColumn)
            maxColumn = column;
    }

    // Creates the row models from the sheet's row records and attaches every cell value record to its row.
    public final void loadRows(SheetModel sheettable)
    {
        // hadRows records whether the sheet supplied any row records; below, it decides whether a
        // cell without a row is an error.
        boolean hadRows = false;
        // getNextRow hands out the sheet's row records until it returns null, and each record
        // becomes a model without being added again.
        for(RowRecord rowrecord = sheettable.getNextRow(); rowrecord != null; rowrecord = sheettable.getNextRow())
        {
            hadRows = true;
            createRowModel(rowrecord);
        }

        // The value table is a jagged array. Null inner arrays and null slots are skipped, and the
        // remaining records are flattened in index order.
        CellRecordTable valueTable = sheettable.rowRecords.valueTable;
        List list = new ArrayList();
        for(int i = 0; i < valueTable.records.length; i++)
        {
            CellValueRecordInterface rowCells[] = valueTable.records[i];
            if(rowCells == null)
                continue;
            for(int j = 0; j < rowCells.length; j++)
            {
                CellValueRecordInterface valueRecord = rowCells[j];
                if(valueRecord != null)
                    list.add(valueRecord);
            }

        }

        CellValueRecordInterface valueRecords[] = new CellValueRecordInterface[list.size()];
        list.toArray(valueRecords);
        System.currentTimeMillis();
        // rowmodel caches the last row used, so consecutive records on the same row skip the map
        // lookup.
        RowModel rowmodel = null;
        for(int i = 0; i < valueRecords.length; i++)
        {
            CellValueRecordInterface valueRecord = valueRecords[i];
            System.currentTimeMillis();
            if(rowmodel == null || rowmodel.getRowNum() != valueRecord.getRow())
            {
                rowmodel = getRowModel(valueRecord.getRow());
                // A cell whose row has no model is accepted only when the sheet had no row records
                // at all; then a RowRecord is made for it, added to the sheet, and a model is
                // built. Once any row record exists, such a cell stops loading with a
                // RuntimeException.
                if(rowmodel == null)
                {
                    if(hadRows)
                        throw new RuntimeException("Unexpected missing row when some rows already present");
                    RowRecord rowrecord = new RowRecord(valueRecord.getRow());
                    sheettable.addRow(rowrecord);
                    rowmodel = createRowModel(rowrecord);
                }
            }
            rowmodel.createCellFromRecord(valueRecord);
        }

    }

    @Override
    public final void setActiveCellColumn(short column)
    {
        SheetModel sheettable = sheetModel;
        if(sheettable.selection != null)
            sheettable.selection.setActiveCellCol(column);
    }

    public final void setIterative(boolean iterative)
    {
        // This private flag is read only by isIterative.
        hidden = iterative;
    }

    @Override
    public final boolean isIterative()
    {
        return hidden;
    }

    @Override
    public final boolean hasRow(int row)
    {
        // True only when a model is stored for the row; rows inside the first..last bounds can
        // still be missing.
        return rows.containsKey(row);
    }

    @Override
    public final int getLastRowIndex()
    {
        return lastRowIndex;
    }

    @Override
    public final int getColumnStyleIndex(int column)
    {
        // The column is narrowed to short before the lookup in the sheet model.
        return sheetModel.getXfIndexForColumn((short)column);
    }

    @Override
    public final Row getRow(int row)
    {
        return getRowModel(row);
    }

    // Removes count + 1 rows at the given row; returns the formula changes of the first removal.
    @Override
    public final HashMap deleteRows(int row, int count)
    {
        HashMap hashmap = new HashMap();
        hashmap.putAll(removeRow(row));
        // Later passes remove at the same index, because each removal moves the rows below up by
        // one.
        for(int pass = 1; pass <= count; pass++)
            removeRow(row);

        return hashmap;
    }

    @Override
    public final List getPictures()
    {
        // Collects picture anchors from the patriarch on the first call and caches the list;
        // shiftRowObjects and shiftColumnObjects change and remove entries of this same list. When
        // drawing is disabled, a shared empty list is returned. An OutOfMemoryError leaves an
        // empty list cached.
        if(workbook == null || workbook.isDrawingDisabled())
            return PICTURES_EMPTY_LIST;
        if(pictures == null)
        {
            pictures = new ArrayList();
            try
            {
                if(patriarch == null)
                    patriarch = getPatriarch();
                if(patriarch != null)
                    DrawingPatriarch.collectPictureAnchors(patriarch, pictures);
            }
            catch(OutOfMemoryError ignored)
            {
                pictures.clear();
            }
        }
        return pictures;
    }

    @Override
    public final short getActiveCellColumn()
    {
        // 0 when the sheet has no selection record.
        return sheetModel.selection != null ? (short)sheetModel.selection.getActiveCellCol() : 0;
    }

    @Override
    public final void expandLastColumn(int column)
    {
        // Only raises maxColumn; a smaller column changes nothing.
        if(column > maxColumn)
            maxColumn = column;
    }

    // Inserts count + 1 rows at the given row; copyFormat copies the styles of the row above.
    @Override
    public final void insertRows(int row, int count, boolean copyFormat)
    {
        // The row above is taken before shifting, and it stays at row - 1 because shifting starts
        // at row. At row 0 there is no row above, so copying uses the default styles only.
        RowModel previous = null;
        if(row > 0)
            previous = getRowModel(row - 1);
        for(int pass = 0; pass <= count; pass++)
        {
            // Each pass moves row..lastRowIndex down by one. lastRowIndex is read again on each
            // pass because shiftRowsFull raises it. Example: inserting at 4 with count 1 runs two
            // passes, leaving rows 4 and 5 empty and moving the old row 4 to 6.
            shiftRows(row, lastRowIndex, 1);
            shiftRowObjects(row, 1);
        }

        if(copyFormat)
        {
            for(int offset = 0; offset <= count; offset++)
            {
                RowModel inserted = getRowModel(row + offset);
                if(inserted == null)
                    inserted = (RowModel)createRow(row + offset);
                if(previous != null)
                {
                    // Styles are copied over the union of the two rows' cell spans, and negative
                    // columns are skipped. A cell is created in each column of the span, taking
                    // style 15 where the row above has no cell or no style.
                    for(int column = Math.min(inserted.getFirstCellNum(), previous.getFirstCellNum()); column < Math.max(inserted.getLastCellNum(), previous.getLastCellNum()); column++)
                    {
                        if(column < 0)
                            continue;
                        CellModel cell = inserted.getCell(column);
                        CellModel above = previous.getCell(column);
                        CellStyleWrapper cellstylewrapper;
                        short styleIndex;
                        if(above == null)
                            styleIndex = 15;
                        else
                        if((cellstylewrapper = (CellStyleWrapper)above.getCellStyle()) == null)
                            styleIndex = 15;
                        else
                            styleIndex = (short)cellstylewrapper.getIndex();
                        if(cell == null)
                            cell = inserted.createCell(column);
                        cell.setCellStyle(styleIndex);
                    }

                }
                // The new row takes the row style of the row above, or the sheet's default XF
                // index when there is no row above.
                short rowStyle = sheetModel.getDefaultXfIndex();
                if(previous != null)
                    rowStyle = previous.getRowStyleIndex();
                inserted.setRowStyle(rowStyle);
            }

        }
    }

    public final void setSheetModel(SheetModel sheettable)
    {
        // Replaces the record store only; rows, bounds and cached drawing lists built from the
        // previous model are kept.
        sheetModel = sheettable;
    }

    public final void setSelected(boolean flag)
    {
        // The selected and active flags live in the sheet's window record.
        sheetModel.windowTwo.setSelected(flag);
    }

    public final boolean isSelected()
    {
        return sheetModel.windowTwo.getSelected();
    }

    @Override
    public final boolean hasCustomColumnStyle(int column)
    {
        // 15 is the index this class treats as the default cell style.
        return getColumnStyleIndex(column) != 15;
    }

    @Override
    public final int getDefaultColumnWidth()
    {
        // Returns the default width unscaled; getStoredColumnWidth multiplies the same value by
        // 256 for columns without a record.
        return sheetModel.defaultColWidth.getColWidth();
    }

    @Override
    public final List getShapes()
    {
        // Collects shapes from the patriarch once, passing a list holding the SheetPictureFrame
        // and ChartShape classes, then normalizes them. The list is cached and re-sorted with
        // ShapeAnchor.COMPARATOR on every call. After an OutOfMemoryError both the patriarch and
        // the list are cleared, so the next drawing request rebuilds the patriarch while shapes
        // stays an empty cached list.
        if(workbook == null || workbook.isDrawingDisabled())
            return SHAPES_EMPTY_LIST;
        if(shapes == null)
        {
            shapes = new ArrayList();
            try
            {
                if(patriarch == null)
                    patriarch = getPatriarch();
                if(patriarch != null)
                {
                    List list = new ArrayList();
                    list.add(SheetPictureFrame.class);
                    list.add(ChartShape.class);
                    DrawingPatriarch.collectShapes(patriarch, shapes, list);
                    DrawingPatriarch.normalizeShapes(shapes);
                }
            }
            catch(OutOfMemoryError ignored)
            {
                patriarch = null;
                shapes.clear();
            }
        }
        Collections.sort(shapes, ShapeAnchor.COMPARATOR);
        return shapes;
    }

    @Override
    public final short getDefaultCellStyleIndex()
    {
        // Fixed index 15, the value the rest of the class compares styles against.
        return 15;
    }

    @Override
    public final void expandLastRow(int row)
    {
        // Only raises lastRowIndex.
        if(row > lastRowIndex)
            lastRowIndex = row;
    }

    public final void setActive(boolean flag)
    {
        sheetModel.windowTwo.setActive(flag);
    }

    public final boolean isActive()
    {
        return sheetModel.windowTwo.isActive();
    }

    @Override
    public final int getActiveCellRow()
    {
        return sheetModel.selection == null ? 0 : sheetModel.selection.getActiveCellRow();
    }

    // Charts take the position of their anchor; charts without one are placed below the previous chart.
    @Override
    public final List getCharts()
    {
        if(workbook == null || workbook.isDrawingDisabled())
            return CHARTS_EMPTY_LIST;
        if(charts == null)
        {
            // Charts are parsed once and cached. Anchors come from getAnchors and are paired with
            // charts by position: the eight values of the i-th anchor are copied into the offsets
            // and sizes of the i-th chart.
            charts = XlsChartModel.parseCharts(this);
            List list = getAnchors();
            for(int i = 0; i < charts.size(); i++)
            {
                if(charts.size() <= i || list.size() <= i)
                    continue;
                XlsChartModel chart = (XlsChartModel)charts.get(i);
                PageSetup anchor = (PageSetup)list.get(i);
                chart.xOffset = anchor.getHeaderMargin();
                chart.zOffset = anchor.getTopMargin();
                chart.yOffset = anchor.getFooterMargin();
                chart.eOffset = anchor.getBottomMargin();
                chart.fOffset = anchor.getPageWidth();
                chart.sizeG = anchor.getCopies();
                chart.sizeH = anchor.getPageHeight();
                chart.sizeI = anchor.getPaperSizeCode();
            }

            // Charts beyond the last anchor are stacked: each starts at the previous chart's
            // eOffset + 2, keeps the previous chart's height and copies its other values. Example:
            // a previous chart with yOffset 5 and eOffset 15 gives the next one yOffset 17 and
            // eOffset 27. When there are no anchors at all, the parsed charts keep their own
            // values.
            if(charts.size() > list.size() && list.size() > 0)
            {
                for(int j = list.size(); j < charts.size(); j++)
                {
                    XlsChartModel chart = (XlsChartModel)charts.get(j);
                    XlsChartModel previous = (XlsChartModel)charts.get(j - 1);
                    if(chart == null || previous == null)
                        continue;
                    chart.yOffset = previous.eOffset + 2;
                    chart.eOffset = chart.yOffset + (previous.eOffset - previous.yOffset);
                    chart.xOffset = previous.xOffset;
                    chart.zOffset = previous.zOffset;
                    chart.fOffset = previous.fOffset;
                    chart.sizeG = previous.sizeG;
                    chart.sizeH = previous.sizeH;
                    chart.sizeI = previous.sizeI;
                }

            }
        }
        return charts;
    }

    public final boolean isLoaded()
    {
        return loaded;
    }

    @Override
    public final int getLastColumnIndex()
    {
        // The highest column given a non-default style, or -1 when there is none.
        return maxColumn;
    }

    @Override
    public final boolean isGridlinesShown()
    {
        // Gridlines count as shown when there is no sheet model.
        return sheetModel == null ? true : sheetModel.windowTwo.getDisplayGridlines();
    }

    /**
     * Shared empty lists returned when the workbook is missing or has drawing disabled; they are
     * never stored in the cache fields below.
     */
    private static final List PICTURES_EMPTY_LIST = Collections.emptyList();
    private static final List CHARTS_EMPTY_LIST = Collections.emptyList();
    private static final List SHAPES_EMPTY_LIST = Collections.emptyList();
    /**
     * Row models keyed by Integer row number; addRow replaces a model with the same number.
     */
    private final HashMap rows = new HashMap();
    private boolean hidden = false;
    private SheetModel sheetModel;
    /**
     * The row bounds are kept by addRow, removeRow, shiftRowsFull and expandLastRow. Both start at
     * 0, and removeRow sets a bound to -1 when no row is left on that side.
     */
    private int firstRowIndex;
    private int lastRowIndex;
    /**
     * Highest column with a non-default style, or -1; column insertion and deletion reset it and
     * build it up again.
     */
    private int maxColumn = -1;
    protected XlsWorkbook workbook;
    private WorkbookRecords workbookRecords;
    /**
     * Drawing caches, null until first requested: charts from getCharts, pictures from
     * getPictures, images holding chart anchors from getAnchors, and shapes from getShapes.
     */
    private List charts;
    private List pictures;
    private List images;
    private List shapes;
    /**
     * Built on demand by getPatriarch and cleared by getShapes after an OutOfMemoryError.
     */
    private DrawingPatriarch patriarch;
    /**
     * Set by the SheetModel constructor and by markLoaded.
     */
    private boolean loaded;

}
