package unnamed;

/**
 * Chart frame that can report whether it is automatically scaled.
 */
public interface ChartBarFrame extends ChartFrame, DrawableChart {
    boolean isAutoScaled();
}
