package unnamed;

/**
 * A pie chart: getStartAngle is the first slice angle and getSeriesIndex the explosion.
 */
public interface PieChartType extends ChartFrame, DrawableChart {
    int getSeriesIndex();
    short getStartAngle();
}
