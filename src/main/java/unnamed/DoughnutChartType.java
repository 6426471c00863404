package unnamed;

/**
 * A doughnut chart: a pie chart with a hole size.
 */
public interface DoughnutChartType extends PieChartType, DrawableChart {
    int getHoleSize();
}
