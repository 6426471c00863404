package unnamed;

/**
 * A chart kind that no renderer paints (bubble charts, the xlsx pie without its own type).
 */
public interface BubbleChartType extends ChartFrame {
}
