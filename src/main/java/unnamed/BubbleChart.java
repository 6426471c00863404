package unnamed;

/**
 * Has no chart-specific getters; all behaviour comes from ChartModel2.
 */
public final class BubbleChart extends ChartModel2 implements ChartFrame {
    public BubbleChart(ChartModel2 model, Workbook poiModel) {
        super(model, poiModel);
    }
}
