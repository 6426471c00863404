/*
 * Reads bar chart settings from the inherited typeRecord, casting it to BarRecord in every getter,
 * so any other record type makes each call throw ClassCastException.
 */
package unnamed;

import org.apache.poi.hssf.record.chart.BarRecord;

public final class BarChart extends XlsChartModel implements BarChartType {
    public BarChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
    }

    @Override
    public short getOverlap() {
        // The overlap comes from the record's bar space value, and the gap width below comes from
        // its category space.
        return ((BarRecord) typeRecord).getBarSpace();
    }

    @Override
    public short getGapWidth() {
        return ((BarRecord) typeRecord).getCategorySpace();
    }

    @Override
    public boolean isHidden() {
        return ((BarRecord) typeRecord).isStacked();
    }

    @Override
    public boolean isSelected() {
        return ((BarRecord) typeRecord).isDisplayAsPercentage();
    }
}
