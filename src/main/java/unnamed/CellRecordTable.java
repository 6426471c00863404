/*
 * Builds a jagged array of cell value records, indexed by row and then by column, from a flat
 * array: one pass sizes the rows to the highest row plus one, a second grows each row to fit its
 * columns.
 */
package unnamed;

import org.apache.poi.hssf.record.CellValueRecordInterface;

/**
 * The cell value records of a sheet, by row and then by column.
 */
public final class CellRecordTable
{
    public CellRecordTable(CellValueRecordInterface[] values)
    {
        int rowCount = 0;
        for(int i = 0; i < values.length; i++)
            rowCount = Math.max(rowCount, values[i].getRow() + 1);
        // Rows without records stay null.
        records = new CellValueRecordInterface[rowCount][];
        for(int i = 0; i < values.length; i++)
        {
            CellValueRecordInterface value = values[i];
            int row = value.getRow();
            int column = value.getColumn();
            CellValueRecordInterface[] rowCells = records[row];
            // For example, column 5 arriving in a row of length 3 makes a row of length 6, keeping
            // the three earlier entries.
            if(rowCells == null || rowCells.length <= column)
            {
                CellValueRecordInterface[] grown = new CellValueRecordInterface[column + 1];
                if(rowCells != null)
                    System.arraycopy(rowCells, 0, grown, 0, rowCells.length);
                records[row] = rowCells = grown;
            }
            // A later record at the same row and column replaces the earlier one.
            rowCells[column] = value;
        }
    }

    public CellValueRecordInterface[][] records;
}
