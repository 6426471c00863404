/*
 * Orders Row objects ascending by row number for sorting, returning the difference of their row
 * numbers, so rows 3 and 7 give -4; a null argument raises IllegalArgumentException.
 */
package unnamed;

import java.util.Comparator;

final class RowComparator
        implements Comparator {

    RowComparator(WorksheetWriter worksheetwriter) {
        writer = worksheetwriter;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Row row1 = (Row) o1;
        Row row2 = (Row) o2;
        if (row1 == null || row2 == null) {
            throw new IllegalArgumentException("One of the arguments of compared is null!!");
        } else {
            return row1.getRowNumber() - row2.getRowNumber();
        }
    }

    private WorksheetWriter writer;
}
