package unnamed;

/**
 * Combines ExtendedChartFrame and DrawableChart, adding overlap and line weight.
 */
public interface BarChartType extends ExtendedChartFrame, DrawableChart {
    short getOverlap();
    short getLineWeight();
    default boolean isStacked() { return isHidden(); }
    default boolean isPercent() { return isSelected(); }
}
