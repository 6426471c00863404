package unnamed;

/**
 * An xlsx line chart (type 1): stacked and percent stacked come from its grouping.
 */
public final class XlsxLineChart extends Chart implements LineChartType {

    public XlsxLineChart(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }

    @Override
    public boolean isStacked() {
        return grouping != null && ("stacked".equals(grouping) || "percentStacked".equals(grouping));
    }

    @Override
    public boolean isDisplayAsPercentage() {
        return "percentStacked".equals(grouping);
    }
}
