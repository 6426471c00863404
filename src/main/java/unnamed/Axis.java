/*
 * Describes a chart axis for ChartElementInfo callers from the AxisRecord given at construction
 * plus public fields that other code assigns later; each getter reads those fields at call time.
 */
package unnamed;

import org.apache.poi.hssf.record.chart.AxisRecord;
import org.apache.poi.hssf.record.chart.LineFormatRecord;
import org.apache.poi.hssf.record.chart.TickRecord;
import org.apache.poi.hssf.record.chart.ValueRangeRecord;

public final class Axis implements ChartElementInfo {
    public Axis(AxisRecord typeRecord) {
        this.axisRecord = typeRecord;
    }

    public ValueRangeRecord valueRange;
    public TickRecord tick;
    public LineFormatRecord lineFormat;
    public Label title;
    public LineFormatRecord majorGridLine;
    public LineFormatRecord minorGridLine;
    public boolean reversed;
    private AxisRecord axisRecord;

    @Override
    public LabelInfo getLabel() {
        return title;
    }

    @Override
    public AxisScale getScale() {
        return ValueRangeScale.of(valueRange);
    }

    @Override
    public boolean isShown() {
        // True exactly when a major grid line format has been assigned.
        return majorGridLine != null;
    }

    @Override
    public boolean isInverted() {
        // True only for a non-empty title text; Label.getText may supply a series formula when its
        // own text is empty.
        return title != null && title.getText() != null && !"".equals(title.getText());
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    @Override
    public boolean isCrossed() {
        return true;
    }
}
