package unnamed;

/**
 * Has no chart-specific getters; all behaviour comes from ChartModel2.
 */
public final class RadarChart extends ChartModel2 implements ChartFrame {
    public RadarChart(ChartModel2 model, Workbook poiModel) {
        super(model, poiModel);
    }
}
