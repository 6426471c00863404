package unnamed;

/**
 * An area chart: stacked, and stacked as percentages (accumulated).
 */
public interface AreaChartType extends ChartFrame, DrawableChart {
    boolean isStacked();
    boolean isAccumulated();

    /** Whether a missing value is drawn as zero; the file formats' default is a gap. */
    default boolean isMissingAsZero() { return false; }
}
