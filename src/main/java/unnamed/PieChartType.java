package unnamed;

/**
 * A pie chart: the first slice angle and the explosion.
 */
public interface PieChartType extends ChartFrame, DrawableChart {
    int getExplosion();
    short getStartAngle();
}
