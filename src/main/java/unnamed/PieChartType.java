package unnamed;

/**
 * A pie chart: getMarkerStyle is the first slice angle and getSeriesIndex the explosion.
 */
public interface PieChartType extends ChartFrame, DrawableChart {
    int getSeriesIndex();
    short getMarkerStyle();
}
