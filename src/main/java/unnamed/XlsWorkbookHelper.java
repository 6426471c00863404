/*
 * Bridges the .xls sheet model to POI's WorkbookEvaluator. The evaluator calls back into this
 * object for sheets, cells and formula tokens, which are wrapped on demand in the Sheet and Cell
 * adapters. Names, extern sheets and user functions are passed through to an
 * HSSFEvaluationWorkbook built over the same formula workbook. track walks every sheet, row and
 * cell, runs recalcCell on each cell of value type 2 and writes the result back into the cell
 * model. The static pending and stopRequested flags are shared by all instances, so release can
 * stop a track in progress.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFEvaluationWorkbook;
import org.apache.poi.ss.formula.EvaluationCell;
import org.apache.poi.ss.formula.EvaluationName;
import org.apache.poi.ss.formula.EvaluationSheet;
import org.apache.poi.ss.formula.EvaluationWorkbook;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;
import org.apache.poi.ss.formula.WorkbookEvaluator;
import org.apache.poi.ss.formula.eval.BoolEval;
import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.formula.eval.NumberEval;
import org.apache.poi.ss.formula.eval.StringEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.NameXPtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.udf.UDFFinder;

/**
 * Computes the formulas of an .xls workbook with POI's WorkbookEvaluator, over the sheet code's
 * own cells (names and extern sheets come from the workbook's records).
 */
public final class XlsWorkbookHelper
    implements EvaluationWorkbook
{
    public XlsWorkbookHelper(XlsWorkbook document)
    {
        this.document = document;
        records = HSSFEvaluationWorkbook.create(document.getFormulaWorkbook());
        // The evaluator reads the workbook through this object, so it is made after document and
        // records are set. The two nulls leave it with no stability classifier and no extra
        // user-defined function finder.
        evaluator = new WorkbookEvaluator(this, null, null);
    }

    // The workbook the formula parser reads names and sheets from.
    public static FormulaParsingWorkbook parsingWorkbook(XlsWorkbook document)
    {
        // A fresh HSSFEvaluationWorkbook is made on each call; it is not the records object of any
        // helper.
        return HSSFEvaluationWorkbook.create(document.getFormulaWorkbook());
    }

    // The extern sheet index of the sheet.
    public static int resolveSheetIndex(SheetData sheet, XlsWorkbook document)
    {
        // The sheet's position in the document is mapped through the workbook records to its
        // extern sheet index.
        return document.getRecords().getExternSheetIndex(document.indexOfSheet(sheet));
    }

    // Computes every formula of the workbook and returns the cells that hold one.
    public static HashSet track(XlsWorkbook document, XlsWorkbookHelper helper)
    {
        HashSet formulas = new HashSet();
        pending = true;
        // A stop left over from an earlier release is cleared here, so it does not cut this run
        // short.
        stopRequested = false;
        try
        {
            // The stop flag is checked before each sheet and each row, not between cells, so once
            // release is called the cells of the current row are still computed.
            for(int i = 0; i < document.getNumberOfSheets() && !stopRequested; i++)
            {
                WorksheetModel sheet = (WorksheetModel)document.getSheetAt(i);
                for(Iterator rows = sheet.sheetIterator(); rows.hasNext() && !stopRequested;)
                {
                    RowModel row = (RowModel)rows.next();
                    for(Iterator cells = row.cellIterator(); cells.hasNext();)
                    {
                        CellModel cell = (CellModel)cells.next();
                        // Only cells of value type 2 are computed and collected; every other cell
                        // keeps its value.
                        if(cell.getValueType() != 2)
                            continue;
                        helper.recalcCell(cell);
                        formulas.add(cell);
                    }
                }
            }
        }
        finally
        {
            // Cleared in finally so that isPending turns false even when an evaluation throws.
            pending = false;
        }
        return formulas;
    }

    public static void release()
    {
        // Only sets a flag that a running track reads; it does not wait for that run to end.
        stopRequested = true;
    }

    public static boolean isPending()
    {
        return pending;
    }

    // Computes the cell's formula and keeps the result as its value.
    public final void recalcCell(CellModel cell)
    {
        // A new Cell wrapper is made per call; the evaluator keys its cache on the value record,
        // not on the wrapper.
        ValueEval value = evaluator.evaluate(new Cell(cell));
        // Each of the four result kinds is copied into a CellValue; any other result, such as a
        // blank, leaves the stored value as it was.
        if(value instanceof NumberEval)
            cell.setValue(new CellValue(((NumberEval)value).getNumberValue()));
        else if(value instanceof BoolEval)
            cell.setValue(CellValue.forBoolean(((BoolEval)value).getBooleanValue()));
        else if(value instanceof StringEval)
            cell.setValue(new CellValue(((StringEval)value).getStringValue()));
        else if(value instanceof ErrorEval)
            cell.setValue(CellValue.forError(((ErrorEval)value).getErrorCode()));
    }

    @Override
    public final String getSheetName(int index)
    {
        return document.getSheetName(index);
    }

    @Override
    public final int getSheetIndex(EvaluationSheet sheet)
    {
        // Accepts only Sheet wrappers from this class and looks up the wrapped worksheet model's
        // position in the document.
        return document.indexOfSheet(((Sheet)sheet).sheet);
    }

    @Override
    public final int getSheetIndex(String name)
    {
        return document.getSheetIndex(name);
    }

    @Override
    public final EvaluationSheet getSheet(int index)
    {
        return new Sheet((WorksheetModel)document.getSheetAt(index));
    }

    @Override
    public final ExternalSheet getExternalSheet(int externSheetIndex)
    {
        return records.getExternalSheet(externSheetIndex);
    }

    @Override
    public final int convertFromExternSheetIndex(int externSheetIndex)
    {
        return records.convertFromExternSheetIndex(externSheetIndex);
    }

    @Override
    public final ExternalName getExternalName(int externSheetIndex, int externNameIndex)
    {
        return records.getExternalName(externSheetIndex, externNameIndex);
    }

    @Override
    public final EvaluationName getName(NamePtg name)
    {
        return records.getName(name);
    }

    @Override
    public final EvaluationName getName(String name, int sheetIndex)
    {
        return records.getName(name, sheetIndex);
    }

    @Override
    public final String resolveNameXText(NameXPtg name)
    {
        return records.resolveNameXText(name);
    }

    @Override
    public final Ptg[] getFormulaTokens(EvaluationCell cell)
    {
        // The tokens come straight from the wrapped cell model, so the argument must be a Cell
        // from this class.
        return ((Cell)cell).cell.getFormulaPtgs();
    }

    @Override
    public final UDFFinder getUDFFinder()
    {
        return records.getUDFFinder();
    }

    // A sheet as the evaluator reads it.
    private static final class Sheet
        implements EvaluationSheet
    {
        Sheet(WorksheetModel sheet)
        {
            this.sheet = sheet;
        }

        @Override
        public final EvaluationCell getCell(int row, int column)
        {
            // A missing row or cell gives null, which the evaluator reads as a blank cell.
            RowModel model = sheet.getRowModel(row);
            CellModel cell = model == null ? null : model.getCell(column);
            return cell == null ? null : new Cell(cell);
        }

        @Override
        public final boolean equals(Object o)
        {
            // Equality and hash go by the wrapped worksheet model, because getSheet and
            // Cell.getSheet build a new wrapper each time.
            return o instanceof Sheet && ((Sheet)o).sheet == sheet;
        }

        @Override
        public final int hashCode()
        {
            return sheet.hashCode();
        }

        final WorksheetModel sheet;
    }

    // A cell as the evaluator reads it: its value record is its identity.
    private static final class Cell
        implements EvaluationCell
    {
        Cell(CellModel cell)
        {
            this.cell = cell;
        }

        @Override
        public final Object getIdentityKey()
        {
            // Wrappers are made afresh on each lookup, so the shared value record keeps repeated
            // lookups of one cell on one cache entry.
            return cell.getValueRecord();
        }

        @Override
        public final EvaluationSheet getSheet()
        {
            return new Sheet((WorksheetModel)cell.getSheet());
        }

        @Override
        public final int getRowIndex()
        {
            return cell.getRowIndex();
        }

        @Override
        public final int getColumnIndex()
        {
            return cell.getColumnIndex();
        }

        @Override
        public final int getCellType()
        {
            return cell.getValueType();
        }

        @Override
        public final double getNumericCellValue()
        {
            return cell.getNumericValue();
        }

        @Override
        public final String getStringCellValue()
        {
            return cell.getText();
        }

        @Override
        public final boolean getBooleanCellValue()
        {
            return cell.getBooleanValue();
        }

        @Override
        public final int getErrorCellValue()
        {
            return cell.getErrorValue();
        }

        @Override
        public final int getCachedFormulaResultType()
        {
            return cell.getResultType();
        }

        final CellModel cell;
    }

    private final XlsWorkbook document;
    private final HSSFEvaluationWorkbook records;
    private final WorkbookEvaluator evaluator;
    /**
     * Static and volatile, so one pair of flags is shared by all helpers and is written by track
     * and release across threads.
     */
    private static volatile boolean pending;
    private static volatile boolean stopRequested;
}
