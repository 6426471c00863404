package unnamed;

/**
 * Adds no behaviour of its own; everything comes from ChartModel2.
 */
public final class AreaChart extends ChartModel2 implements DoughnutChart2 {
    public AreaChart(ChartModel2 model, Workbook poiModel) {
        super(model, poiModel);
    }
}
