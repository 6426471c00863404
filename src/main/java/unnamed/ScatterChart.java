package unnamed;

/**
 * Has no chart-specific getters; all behaviour comes from ChartModel2.
 */
public final class ScatterChart extends ChartModel2 implements ChartFrame {
    public ScatterChart(ChartModel2 model, Workbook poiModel) {
        super(model, poiModel);
    }
}
