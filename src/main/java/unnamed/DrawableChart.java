package unnamed;

/**
 * Marks a chart frame that one of the chart renderers can paint.
 */
public interface DrawableChart extends ChartFrame {
}
