package unnamed;

/**
 * A chart series frame that also carries a level.
 */
public interface ChartSeriesInfo extends ChartSeriesFrame, DrawableChart {
    int getLevel();
}
