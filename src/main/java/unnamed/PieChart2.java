package unnamed;

/**
 * ChartFactory2 creates this wrapper for chart type 8.
 */
public final class PieChart2 extends Chart implements DoughnutChart2 {

    public PieChart2(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }
}
