package unnamed;

/**
 * A chart series frame that also carries a level.
 */
public interface DoughnutChartType extends PieChartType, DrawableChart {
    int getLevel();
}
