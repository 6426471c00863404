package unnamed;

import org.apache.poi.hssf.record.chart.ValueRangeRecord;

/**
 * The scale of a BIFF value axis, read from its ValueRange record; automatic bounds read as 0.
 */
public final class ValueRangeScale implements AxisScale {

    private final ValueRangeRecord range;

    private ValueRangeScale(ValueRangeRecord range) {
        this.range = range;
    }

    /** Null for a null record. */
    public static ValueRangeScale of(ValueRangeRecord range) {
        return range == null ? null : new ValueRangeScale(range);
    }

    @Override
    public double getMaximumAxisValue() {
        return range.isAutomaticMaximum() ? 0 : range.getMaximumAxisValue();
    }

    @Override
    public double getMinimumAxisValue() {
        return range.isAutomaticMinimum() ? 0 : range.getMinimumAxisValue();
    }

    @Override
    public double getMajorIncrement() {
        return range.isAutomaticMajor() ? 0 : range.getMajorIncrement();
    }
}
