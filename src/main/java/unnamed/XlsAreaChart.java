package unnamed;

import org.apache.poi.hssf.record.chart.AreaRecord;

/**
 * A BIFF area chart (type group 4): stacked and percent stacked come from its Area record.
 */
public final class XlsAreaChart extends XlsChartModel implements AreaChartType {

    public XlsAreaChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
    }

    @Override
    public boolean isStacked() {
        return ((AreaRecord) typeRecord).isStacked();
    }

    @Override
    public boolean isDisplayAsPercentage() {
        return ((AreaRecord) typeRecord).isDisplayAsPercentage();
    }
}
