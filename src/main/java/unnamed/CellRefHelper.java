package unnamed;

import org.apache.poi.ss.util.CellReference;

/**
 * Reads and writes the A1 cell references that FormulaRefUtil moves by an offset. Rows and columns
 * are 0-based, as in POI's CellReference; a '$' marks the fixed part.
 */
public final class CellRefHelper
{
    private CellRefHelper()
    {
    }

    public static int columnLetterToIndex(String reference)
    {
        return new CellReference(reference).getCol();
    }

    public static int rowFromReference(String reference)
    {
        return new CellReference(reference).getRow();
    }

    public static String formatAbsoluteCellRef(int row, int column, boolean fixedRow, boolean fixedColumn)
    {
        return new CellReference(row, column, fixedRow, fixedColumn).formatAsString();
    }
}
