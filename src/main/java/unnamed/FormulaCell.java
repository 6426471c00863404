package unnamed;

import org.apache.poi.hssf.record.aggregates.FormulaRecordAggregate;

/**
 * The formula of an .xls cell (its FORMULA record with the following STRING record).
 */
public final class FormulaCell
{
    public FormulaCell(FormulaRecordAggregate aggregate)
    {
        this.aggregate = aggregate;
    }

    public final void setRow(int row)
    {
        aggregate.setRow(row);
    }

    public final FormulaRecordAggregate aggregate;
}
