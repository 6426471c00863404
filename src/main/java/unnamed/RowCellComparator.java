/*
 * Orders a row's cells by the row and column parsed from each cell's formatted reference, so
 * RowWriter can write them in reference order.
 */
package unnamed;

import java.util.Comparator;

final class RowCellComparator implements Comparator {

    private RowWriter rowWriter;
    private SheetRow row;
    
    RowCellComparator(RowWriter rowWriter, SheetRow row) {
        this.rowWriter = rowWriter;
        this.row = row;
    }
    
    /**
     * Both references are built with the row's index, the same call CellWriter uses for r. Rows
     * are compared first and columns break ties: columns 5 and 2 in one row give 5 - 2 = 3, so the
     * first sorts after. A null cell throws IllegalArgumentException.
     */
    @Override
    public final int compare(Object o1, Object o2)
    {
        Cell cell = (Cell)o1;
        Cell cell1 = (Cell)o2;
        if(cell == null || cell1 == null)
            throw new IllegalArgumentException("One of the arguments of compared is null!!");
        int cellColumn = CellReferenceUtil.columnLetterToIndex(((SheetCell)cell).formatValue(row.rowIndex));
        int cellRow = CellReferenceUtil.rowFromReference(((SheetCell)cell).formatValue(row.rowIndex));
        int cell1Column = CellReferenceUtil.columnLetterToIndex(((SheetCell)cell1).formatValue(row.rowIndex));
        int cell1Row = CellReferenceUtil.rowFromReference(((SheetCell)cell1).formatValue(row.rowIndex));
        if(cellRow == cell1Row)
            return cellColumn - cell1Column;
        else
            return cellRow - cell1Row;
    }
    
}
