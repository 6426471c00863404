package unnamed;

/**
 * Chart frame carrying a series index and a marker style.
 */
public interface PieChartType extends ChartFrame, DrawableChart {
    int getSeriesIndex();
    short getMarkerStyle();
}
