package unnamed;

/**
 * A scatter chart: isAutoScaled tells whether its lines are smoothed.
 */
public interface ScatterChartType extends ChartFrame, DrawableChart {
    boolean isAutoScaled();
}
