package unnamed;

/**
 * Chart frame that can report whether it is automatically scaled.
 */
public interface ScatterChartType extends ChartFrame, DrawableChart {
    boolean isAutoScaled();
}
