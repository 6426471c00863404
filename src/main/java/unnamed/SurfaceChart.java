package unnamed;

/**
 * Has no chart-specific getters; all behaviour comes from ChartModel2.
 */
public final class SurfaceChart extends ChartModel2 implements ChartFrame {
    public SurfaceChart(ChartModel2 model, Workbook poiModel) {
        super(model, poiModel);
    }
}
