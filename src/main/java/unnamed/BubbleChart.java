package unnamed;

/**
 * Has no chart-specific getters; all behaviour comes from XlsChartModel.
 */
public final class BubbleChart extends XlsChartModel implements ChartFrame {
    public BubbleChart(XlsChartModel model, Workbook poiModel) {
        super(model, poiModel);
    }
}
