/*
 * Lets POI's formula evaluator read a SheetCell: each getter hands on to the matching SheetCell
 * method, and the wrapped cell itself serves as the identity key.
 */
package unnamed;

import org.apache.poi.ss.formula.EvaluationCell;
import org.apache.poi.ss.formula.EvaluationSheet;

/**
 * An .xlsx cell as POI's evaluator reads it (types: 0 number, 1 string, 2 formula, 3 blank, 4
 * boolean, 5 error).
 */
public final class EvalCell
    implements EvaluationCell
{
    public EvalCell(SheetCell cell)
    {
        this.cell = cell;
    }

    @Override
    public final Object getIdentityKey()
    {
        // Two EvalCell wrappers of the same SheetCell give the same key.
        return cell;
    }

    @Override
    public final EvaluationSheet getSheet()
    {
        // A new sheet wrapper is made on each call, and the cast throws ClassCastException unless
        // the cell's sheet is a Worksheet.
        return new FormulaContext.Sheet((Worksheet)cell.getSheet());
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

    final SheetCell cell;
}
