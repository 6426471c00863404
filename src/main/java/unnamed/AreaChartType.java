package unnamed;

/**
 * An area chart: stacked, and stacked as percentages.
 */
public interface AreaChartType extends ChartFrame, DrawableChart {
    boolean isStacked();
    boolean isDisplayAsPercentage();

    /** Whether a missing value is drawn as zero; the file formats' default is a gap. */
    default boolean isMissingAsZero() { return false; }
}
