package unnamed;

/**
 * A doughnut chart: a pie chart whose getLevel is the hole size.
 */
public interface DoughnutChartType extends PieChartType, DrawableChart {
    int getLevel();
}
