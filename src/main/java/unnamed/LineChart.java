package unnamed;

import org.apache.poi.hssf.record.LineRecord;

/**
 * Both getters cast typeRecord to LineRecord, so the wrapped model must carry one.
 */
public final class LineChart extends ChartModel2 implements LineChart2 {

    public LineChart(ChartModel2 model, Workbook poiModel) {
        super(model, poiModel);
    }

    @Override
    public boolean isStacked3() {
        return ((LineRecord) typeRecord).isStacked();
    }

    @Override
    public boolean isDisplayAsPercentage3() {
        return ((LineRecord) typeRecord).isDisplayAsPercentage();
    }

}
