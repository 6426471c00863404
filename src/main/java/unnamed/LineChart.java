/*
 * Reads stacked and percentage flags from the inherited typeRecord, cast to LineRecord on each
 * call; any other record kind makes both getters throw ClassCastException.
 */
package unnamed;

import org.apache.poi.hssf.record.LineRecord;

public final class LineChart extends XlsChartModel implements LineChartType {

    public LineChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
    }

    @Override
    public boolean isStacked() {
        return ((LineRecord) typeRecord).isStacked();
    }

    @Override
    public boolean isDisplayAsPercentage() {
        return ((LineRecord) typeRecord).isDisplayAsPercentage();
    }

}
