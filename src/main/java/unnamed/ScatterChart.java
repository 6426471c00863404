package unnamed;

/**
 * Has no chart-specific getters; all behaviour comes from XlsChartModel.
 */
public final class ScatterChart extends XlsChartModel implements ChartFrame {
    public ScatterChart(XlsChartModel model, Workbook poiModel) {
        super(model, poiModel);
    }
}
