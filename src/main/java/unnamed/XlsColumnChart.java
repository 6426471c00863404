/*
 * Column chart backed by binary xls chart data. Each getter casts the inherited typeRecord to a
 * BarRecord and returns its bar spacing, category spacing, stacked flag or percentage flag
 * unchanged. The cast throws ClassCastException if typeRecord holds another record type.
 */
package unnamed;

import org.apache.poi.hssf.record.chart.BarRecord;

public final class XlsColumnChart extends XlsChartModel implements ColumnChartType {
    public XlsColumnChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
    }

    @Override
    public short getBarSpace2() {
        return ((BarRecord) typeRecord).getBarSpace();
    }

    @Override
    public short getCategorySpace2() {
        return ((BarRecord) typeRecord).getCategorySpace();
    }

    @Override
    public boolean isStacked2() {
        return ((BarRecord) typeRecord).isStacked();
    }

    @Override
    public boolean isDisplayAsPercentage2() {
        return ((BarRecord) typeRecord).isDisplayAsPercentage();
    }
}
