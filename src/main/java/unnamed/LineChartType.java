package unnamed;

/**
 * A line chart: stacked, and stacked as percentages.
 */
public interface LineChartType extends ChartFrame, DrawableChart {
    boolean isStacked();
    boolean isDisplayAsPercentage();

    /** Whether a missing value is drawn as zero; the file formats' default is a gap. */
    default boolean isSkipMissing() { return false; }
}
