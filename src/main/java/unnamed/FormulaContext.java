/*
 * Adapts an XlsxWorkbook to POI's formula interfaces so the POI parser, renderer and evaluator can
 * work on it. Sheet lookups go straight to the workbook, and an extern sheet index is taken to be
 * the sheet's position. Defined names, external names and other workbooks yield null or, in one
 * case, an exception. The evaluator reaches cells through the nested Sheet wrapper, and
 * getFormulaTokens parses a cell's formula text again each time that cell's tokens are asked for.
 */
package unnamed;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.formula.EvaluationCell;
import org.apache.poi.ss.formula.EvaluationName;
import org.apache.poi.ss.formula.EvaluationSheet;
import org.apache.poi.ss.formula.EvaluationWorkbook;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.NameXPtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.udf.UDFFinder;

/**
 * An .xlsx workbook as POI's formula parser, renderer and evaluator see it: sheets by name and
 * position (an extern sheet index is the sheet's position), cells read from the Worksheets.
 */
public final class FormulaContext
    implements EvaluationWorkbook, FormulaParsingWorkbook, FormulaRenderingWorkbook
{
    private FormulaContext(XlsxWorkbook workbook)
    {
        this.workbook = workbook;
    }

    /**
     * The three factories do the same thing: each returns a new context over the workbook, holding
     * no state beyond it.
     */
    public static FormulaContext create(XlsxWorkbook workbook)
    {
        return new FormulaContext(workbook);
    }

    public static FormulaContext forWorkbook(XlsxWorkbook workbook)
    {
        return new FormulaContext(workbook);
    }

    public static FormulaContext parsingWorkbook(XlsxWorkbook workbook)
    {
        return new FormulaContext(workbook);
    }

    @Override
    public final String getSheetName(int index)
    {
        return workbook.getSheetName(index);
    }

    @Override
    public final int getSheetIndex(EvaluationSheet sheet)
    {
        // The sheet must be a Sheet wrapper made by this class, or the cast throws
        // ClassCastException.
        return workbook.indexOfSheet(((Sheet)sheet).sheet);
    }

    @Override
    public final int getSheetIndex(String name)
    {
        return workbook.getSheetIndex(name);
    }

    @Override
    public final EvaluationSheet getSheet(int index)
    {
        // Each call makes a new wrapper; equals and hashCode in Sheet make two wrappers of one
        // worksheet count as the same sheet.
        return new Sheet((Worksheet)workbook.getSheetAt(index));
    }

    // Formulas of an .xlsx refer to sheets of the same workbook only.
    @Override
    public final ExternalSheet getExternalSheet(int externSheetIndex)
    {
        return null;
    }

    @Override
    public final int convertFromExternSheetIndex(int externSheetIndex)
    {
        // Identity mapping: extern sheet 2 is the third sheet of this workbook, the same number
        // getExternalSheetIndex hands out.
        return externSheetIndex;
    }

    @Override
    public final ExternalName getExternalName(int externSheetIndex, int externNameIndex)
    {
        return null;
    }

    // Defined names are not read from .xlsx files.
    @Override
    public final EvaluationName getName(NamePtg name)
    {
        return null;
    }

    @Override
    public final EvaluationName getName(String name, int sheetIndex)
    {
        return null;
    }

    @Override
    public final String resolveNameXText(NameXPtg name)
    {
        return null;
    }

    @Override
    public final Ptg[] getFormulaTokens(EvaluationCell cell)
    {
        SheetCell sheetCell = ((EvalCell)cell).cell;
        Worksheet sheet = (Worksheet)sheetCell.getSheet();
        // The cell must come from Sheet.getCell. Its text is parsed against this workbook with the
        // cell's sheet position as the current sheet, so references without a sheet name resolve
        // to that sheet.
        return FormulaParser.parse(sheetCell.getFormulaText(), this, FormulaType.CELL, workbook.indexOfSheet(sheet));
    }

    @Override
    public final UDFFinder getUDFFinder()
    {
        return UDFFinder.DEFAULT;
    }

    @Override
    public final NameXPtg getNameXPtg(String name)
    {
        return null;
    }

    @Override
    public final int getExternalSheetIndex(String sheetName)
    {
        return workbook.getSheetIndex(sheetName);
    }

    @Override
    public final int getExternalSheetIndex(String workbookName, String sheetName)
    {
        // A formula naming another workbook fails to parse with this exception.
        throw new RuntimeException("References to other workbooks are not read");
    }

    @Override
    public final SpreadsheetVersion getSpreadsheetVersion()
    {
        // Sets the grid limits the parser checks references against: the .xlsx row and column
        // counts.
        return SpreadsheetVersion.EXCEL2007;
    }

    @Override
    public final String getSheetNameByExternSheet(int externSheetIndex)
    {
        return workbook.getSheetName(externSheetIndex);
    }

    @Override
    public final String getNameText(NamePtg name)
    {
        return null;
    }

    // A sheet as the evaluator reads it.
    static final class Sheet
        implements EvaluationSheet
    {
        Sheet(Worksheet sheet)
        {
            this.sheet = sheet;
        }

        @Override
        public final EvaluationCell getCell(int row, int column)
        {
            Row sheetRow = sheet.getRow(row);
            Cell cell = sheetRow == null ? null : sheetRow.findCell(column);
            // Missing rows and cells that are not SheetCells both come back as null, which the
            // evaluator reads as an empty cell.
            return cell instanceof SheetCell ? new EvalCell((SheetCell)cell) : null;
        }

        @Override
        public final boolean equals(Object o)
        {
            // Equal when wrapping the same Worksheet object, so wrappers made by separate getSheet
            // calls compare equal.
            return o instanceof Sheet && ((Sheet)o).sheet == sheet;
        }

        @Override
        public final int hashCode()
        {
            return sheet.hashCode();
        }

        final Worksheet sheet;
    }

    private final XlsxWorkbook workbook;
}
