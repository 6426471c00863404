/*
 * Gives a chart element's scale and label plus four display flags.
 */
package unnamed;

public interface ChartElementInfo {
    AxisScale getScale();
    LabelInfo getLabel();

    boolean isShown();

    boolean isInverted();
    boolean isReversed();

    boolean isCrossed();
}
