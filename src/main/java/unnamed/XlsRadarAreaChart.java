package unnamed;

/**
 * Has no chart-specific getters; all behaviour comes from XlsChartModel.
 */
public final class XlsRadarAreaChart extends XlsChartModel implements ChartFrame {
    public XlsRadarAreaChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
    }
}
