package unnamed;

/**
 * Has no chart-specific getters; all behaviour comes from XlsChartModel.
 */
public final class XlsRadarChart extends XlsChartModel implements ChartFrame {
    public XlsRadarChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
    }
}
