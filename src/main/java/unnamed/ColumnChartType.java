package unnamed;

/**
 * A vertical (column) bar chart: bar overlap, gap between categories, stacked and percent stacked.
 */
public interface ColumnChartType extends BarChartType {
    short getBarSpace2();
    short getCategorySpace2();
    boolean isStacked2();
    boolean isDisplayAsPercentage2();

    @Override
    default short getOverlap() { return getBarSpace2(); }
    @Override
    default short getGapWidth() { return getCategorySpace2(); }
    @Override
    default boolean isHidden() { return isStacked2(); }
    @Override
    default boolean isSelected() { return isDisplayAsPercentage2(); }
}
