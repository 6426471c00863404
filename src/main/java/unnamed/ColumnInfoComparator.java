/*
 * Orders ColumnInfoRecord objects ascending by first column, through the single shared instance,
 * since the constructor is private.
 */
package unnamed;

import java.util.Comparator;

import org.apache.poi.hssf.record.ColumnInfoRecord;

/**
 * Orders column info records by their first column.
 */
public final class ColumnInfoComparator
    implements Comparator
{
    private ColumnInfoComparator()
    {
    }

    @Override
    public final int compare(Object a, Object b)
    {
        // Negative when a starts at a lower column: first columns 2 and 5 give -3, so a sorts
        // before b.
        return ((ColumnInfoRecord)a).getFirstColumn() - ((ColumnInfoRecord)b).getFirstColumn();
    }

    public static final ColumnInfoComparator instance = new ColumnInfoComparator();
}
