package unnamed;

/**
 * Combines ExtendedChartFrame and DrawableChart, adding overlap and gap width.
 */
public interface BarChartType extends ExtendedChartFrame, DrawableChart {
    short getGapWidth();
    short getOverlap();
    default boolean isStacked() { return isHidden(); }
    default boolean isPercent() { return isSelected(); }
}
