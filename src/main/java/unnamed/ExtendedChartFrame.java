/*
 * Extends the chart frame contract with selected and hidden flags.
 */
package unnamed;

public interface ExtendedChartFrame extends ChartFrame {
    boolean isSelected();
    boolean isHidden();
}
