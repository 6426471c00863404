/*
 * Keeps a flat list of the column info records held by a POI aggregate, so lookups can scan them
 * by index. The list is filled through the aggregate's record visitor when the object is built.
 * setColumn changes the aggregate and then refills the list, so the two stay in step only when
 * changes go through it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.aggregates.ColumnInfoRecordsAggregate;
import org.apache.poi.hssf.record.aggregates.RecordAggregate;

/**
 * The column info records of a sheet (widths, hidden state and column styles).
 */
public final class ColumnInfos
{
    public ColumnInfos(ColumnInfoRecordsAggregate aggregate)
    {
        this.aggregate = aggregate;
        // The initializer of records runs before this constructor body, so the list already exists
        // here even though it is declared below.
        aggregate.visitContainedRecords(new RecordAggregate.RecordVisitor() {
            public void visitRecord(Record r)
            {
                records.add(r);
            }
        });
    }

    // The record that covers the column, or null.
    public final ColumnInfoRecord findColumnInfo(int column)
    {
        // A linear scan in list order; the first record whose column range holds the column wins.
        for(int i = 0; i < records.size(); i++)
        {
            ColumnInfoRecord record = (ColumnInfoRecord)records.get(i);
            if(record.containsColumn(column))
                return record;
        }
        return null;
    }

    public final void setColumn(int column, Short xfIndex, Integer width, Integer level, Boolean hidden, Boolean collapsed)
    {
        aggregate.setColumn(column, xfIndex, width, level, hidden, collapsed);
        // The list is emptied and refilled from the aggregate so it matches it after the change;
        // without the clear, every record would be listed twice.
        records.clear();
        aggregate.visitContainedRecords(new RecordAggregate.RecordVisitor() {
            public void visitRecord(Record r)
            {
                records.add(r);
            }
        });
    }

    private final ColumnInfoRecordsAggregate aggregate;
    public final List records = new ArrayList();
}
