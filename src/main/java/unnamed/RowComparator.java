package unnamed;

import java.util.Comparator;

/**
 * Orders rows by ascending row number. Null arguments throw IllegalArgumentException.
 */
final class RowComparator
        implements Comparator {

    RowComparator(WorksheetWriter worksheetwriter) {
        writer = worksheetwriter;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        Row row1 = (Row) obj;
        Row row2 = (Row) obj1;
        if (row1 == null || row2 == null) {
            throw new IllegalArgumentException("One of the arguments of compared is null!!");
        } else {
            return row1.getRowNumber() - row2.getRowNumber();
        }
    }

    private WorksheetWriter writer;
}
