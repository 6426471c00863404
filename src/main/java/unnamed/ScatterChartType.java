package unnamed;

/**
 * A scatter chart: isSmoothed tells whether its lines are smoothed.
 */
public interface ScatterChartType extends ChartFrame, DrawableChart {
    boolean isSmoothed();
}
