package unnamed;

import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.hssf.record.aggregates.RowRecordsAggregate;

/**
 * The row records of a sheet with the table of its cell value records.
 */
public final class RowRecordTable
{
    public RowRecordTable(RowRecordsAggregate rows)
    {
        this.rows = rows;
        valueTable = new CellRecordTable(rows.getValueRecords());
    }

    public final void removeRow(RowRecord row)
    {
        rows.removeRow(row);
    }

    public final RowRecordsAggregate rows;
    public CellRecordTable valueTable;
}
