package unnamed;

/**
 * A bubble chart (BIFF type group 8, xlsx bubbleChart), a kind that no renderer paints.
 */
public interface BubbleChartType extends ChartFrame {
}
