package unnamed;

/**
 * Has no chart-specific getters; all behaviour comes from XlsChartModel.
 */
public final class RadarChart extends XlsChartModel implements ChartFrame {
    public RadarChart(XlsChartModel model, Workbook poiModel) {
        super(model, poiModel);
    }
}
