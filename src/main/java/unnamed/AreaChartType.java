package unnamed;

/**
 * An area chart: stacked, and stacked as percentages.
 */
public interface AreaChartType extends ChartFrame, DrawableChart {
    boolean isStacked();
    boolean isDisplayAsPercentage();

    /** Whether the file asks a missing value drawn as zero (its default is a gap); a band draws it as zero either way. */
    default boolean isMissingAsZero() { return false; }
}
