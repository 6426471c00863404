/*
 * Wraps a POI InternalSheet and exposes its records through objects built once at construction:
 * tables over the rows, merged areas and column infos, plus the window, selection and default
 * column width records. Rows are read in one forward pass through an iterator made in the
 * constructor. The four formula-update entry points share one routine that renders, adjusts and
 * rewrites each formula's tokens and reports the old text of the cells that changed. RangeRecords
 * moves hyperlinks over the same record list.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.model.DrawingManager2;
import org.apache.poi.hssf.model.InternalSheet;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.DefaultColWidthRecord;
import org.apache.poi.hssf.record.EscherAggregate;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.HyperlinkRecord;
import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.hssf.record.SelectionRecord;
import org.apache.poi.hssf.record.WindowTwoRecord;
import org.apache.poi.hssf.record.aggregates.ColumnInfoRecordsAggregate;
import org.apache.poi.hssf.record.aggregates.FormulaRecordAggregate;
import org.apache.poi.hssf.record.aggregates.MergedCellsTable;
import org.apache.poi.ss.formula.ptg.Ptg;

/**
 * The records of one .xls sheet (rows, cell values, merged areas, column infos, window and
 * selection), held in POI's InternalSheet.
 */
public final class SheetModel
{
    /**
     * Starts from the record set that POI's InternalSheet.createSheet builds for a new sheet.
     */
    public SheetModel()
    {
        this(InternalSheet.createSheet());
    }

    public SheetModel(InternalSheet sheet)
    {
        this.sheet = sheet;
        // findDrawingAggregate and RangeRecords read through this same list reference, and
        // findDrawingAggregate indexes it with a position the sheet reports, so it has to be the
        // sheet's own list.
        records = sheet.getRecords();
        rowRecords = new RowRecordTable(sheet.getRowsAggregate());
        windowTwo = sheet.getWindowTwo();
        selection = sheet.getSelection();
        MergedCellsTable merged = null;
        ColumnInfoRecordsAggregate columns = null;
        // When a kind of record appears more than once, the last one found wins, because each
        // match overwrites the one before.
        for(int i = 0; i < records.size(); i++)
        {
            Object record = records.get(i);
            if(record instanceof MergedCellsTable)
                merged = (MergedCellsTable)record;
            else if(record instanceof ColumnInfoRecordsAggregate)
                columns = (ColumnInfoRecordsAggregate)record;
            else if(record instanceof DefaultColWidthRecord)
                defaultColWidth = (DefaultColWidthRecord)record;
        }
        if(merged == null)
        {
            // The sheet had no merged areas: adding one creates the table.
            sheet.addMergedRegion(0, 0, 0, 0);
            // Removing the dummy region at index 0 leaves the table empty but present among the
            // records. The loop below looks for it again because its position in the list is not
            // known.
            sheet.removeMergedRegion(0);
            for(int i = 0; i < records.size() && merged == null; i++)
                if(records.get(i) instanceof MergedCellsTable)
                    merged = (MergedCellsTable)records.get(i);
        }
        // Fallback when the sheet still has no table: this one is not inserted into records, so
        // regions kept in it do not reach the sheet's record list.
        if(merged == null)
            merged = new MergedCellsTable();
        // Same fallback for column infos, and the new aggregate is likewise not added to records.
        if(columns == null)
            columns = new ColumnInfoRecordsAggregate();
        mergedRegions = new MergedRegionTable(merged);
        columnInfos = new ColumnInfos(columns);
        // Made once and never reset, so getNextRow walks the rows a single time.
        rowIterator = sheet.getRowsAggregate().getIterator();
    }

    /**
     * A new record with column width 8, returned to the caller and not added to any sheet.
     */
    public static DefaultColWidthRecord createDefaultColWidth()
    {
        DefaultColWidthRecord record = new DefaultColWidthRecord();
        record.setColWidth(8);
        return record;
    }

    public final InternalSheet getInternalSheet()
    {
        return sheet;
    }

    // The row records in row order, one a call, then null.
    public final RowRecord getNextRow()
    {
        return rowIterator.hasNext() ? (RowRecord)rowIterator.next() : null;
    }

    public final void addRow(RowRecord row)
    {
        sheet.addRow(row);
    }

    public final short getDefaultXfIndex()
    {
        return 15;
    }

    public final short getXfIndexForColumn(short column)
    {
        return sheet.getXFIndexForColAt(column);
    }

    public final void replaceValueRecord(CellValueRecordInterface value)
    {
        sheet.replaceValueRecord(value);
    }

    public final EscherAggregate findDrawingAggregate(DrawingManager2 manager)
    {
        // With false, POI does not create a drawing aggregate when none exists and reports -1.
        // Otherwise the result is the index in records where the aggregate now stands.
        int location = sheet.aggregateDrawingRecords(manager, false);
        if(location == -1)
            return null;
        return (EscherAggregate)records.get(location);
    }

    public final RangeRecords getRangeRecords()
    {
        return new RangeRecords(records);
    }

    /**
     * All four update entry points run the same routine, and the only difference is the rule held
     * in the shifter.
     */
    public final HashMap updateFormulasAfterRowShift(FormulaShifter shifter, short externSheetIndex, WorksheetModel sheet)
    {
        return updateFormulas(shifter, externSheetIndex, sheet);
    }

    public final HashMap updateFormulasAfterRowRemove(FormulaShifter shifter, short externSheetIndex, WorksheetModel sheet)
    {
        return updateFormulas(shifter, externSheetIndex, sheet);
    }

    public final HashMap updateFormulasAfterColumnShift(FormulaShifter shifter, short externSheetIndex, WorksheetModel sheet)
    {
        return updateFormulas(shifter, externSheetIndex, sheet);
    }

    public final HashMap updateFormulasAfterColumnRemove(FormulaShifter shifter, short externSheetIndex, WorksheetModel sheet)
    {
        return updateFormulas(shifter, externSheetIndex, sheet);
    }

    // Adjusts every formula of this sheet and returns the old formula text of each cell that changed.
    private HashMap updateFormulas(FormulaShifter shifter, short externSheetIndex, WorksheetModel worksheet)
    {
        HashMap changed = new HashMap();
        // Position of the worksheet within its document, stored in every key so that cells of
        // different sheets stay apart.
        int sheetIndex = worksheet.getDocument().getSheetIndex(worksheet);
        // Values that are not formulas are skipped, so plain numbers and strings are never
        // touched.
        for(Iterator it = sheet.getCellValueIterator(); it.hasNext();)
        {
            Object value = it.next();
            if(!(value instanceof FormulaRecordAggregate))
                continue;
            FormulaRecordAggregate aggregate = (FormulaRecordAggregate)value;
            FormulaRecord formula = aggregate.getFormulaRecord();
            Ptg[] ptgs = aggregate.getFormulaTokens();
            // Rendered before adjustFormula, which rewrites the tokens in place; rendering after
            // it would record the new text. Every formula is rendered, whether it changes or not.
            String before = org.apache.poi.ss.formula.FormulaRenderer.toFormulaString(
                org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook.create(worksheet.getDocument().getFormulaWorkbook()), ptgs);
            if(shifter.adjustFormula(ptgs, externSheetIndex))
            {
                aggregate.setParsedExpression(ptgs);
                changed.put(new CellCoordinate(formula.getRow(), formula.getColumn(), sheetIndex), before);
            }
        }
        return changed;
    }

    private final InternalSheet sheet;
    private final Iterator rowIterator;
    public final List<RecordBase> records;
    public final RowRecordTable rowRecords;
    public final MergedRegionTable mergedRegions;
    public final ColumnInfos columnInfos;
    /**
     * Stays null when the record list holds no DefaultColWidthRecord.
     */
    public DefaultColWidthRecord defaultColWidth;
    public SelectionRecord selection;
    public WindowTwoRecord windowTwo;

    /**
     * The records of a sheet that cover a range of cells (its hyperlinks), which move with the
     * rows and columns.
     */
    public static final class RangeRecords
    {
        RangeRecords(List<RecordBase> records)
        {
            this.records = records;
        }

        /**
         * Moves only links whose first row lies in startRow..endRow inclusive; both first and last
         * row shift by offset and clamp at 0. For example first 5, last 7 and offset -6 give first
         * 0, last 1. A link that starts above the range stays put even if it reaches into it.
         */
        public final void shiftRows(int startRow, int endRow, int offset)
        {
            for(int i = 0; i < records.size(); i++)
                if(records.get(i) instanceof HyperlinkRecord)
                {
                    HyperlinkRecord link = (HyperlinkRecord)records.get(i);
                    if(link.getFirstRow() >= startRow && link.getFirstRow() <= endRow)
                    {
                        link.setFirstRow(Math.max(0, link.getFirstRow() + offset));
                        link.setLastRow(Math.max(0, link.getLastRow() + offset));
                    }
                }
        }

        /**
         * Same rule as shiftRows, applied to the first column.
         */
        public final void shiftColumns(short startColumn, short endColumn, short offset)
        {
            for(int i = 0; i < records.size(); i++)
                if(records.get(i) instanceof HyperlinkRecord)
                {
                    HyperlinkRecord link = (HyperlinkRecord)records.get(i);
                    if(link.getFirstColumn() >= startColumn && link.getFirstColumn() <= endColumn)
                    {
                        link.setFirstColumn(Math.max(0, link.getFirstColumn() + offset));
                        link.setLastColumn(Math.max(0, link.getLastColumn() + offset));
                    }
                }
        }

        private final List<RecordBase> records;
    }
}
