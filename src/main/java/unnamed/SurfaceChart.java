package unnamed;

/**
 * Has no chart-specific getters; all behaviour comes from XlsChartModel.
 */
public final class SurfaceChart extends XlsChartModel implements ChartFrame {
    public SurfaceChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
    }
}
