/*
 * Area chart built from a parsed xlsx chart and its worksheet. Both getters read the inherited
 * grouping string, so null or any other grouping, such as standard, gives false for both.
 */
package unnamed;

/**
 * Stacking is determined by the grouping attribute {stacked, percentStacked, standard}.
 */
public final class XlsxAreaChart extends Chart implements AreaChartType {

    public XlsxAreaChart(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }

    @Override
    public final boolean isStacked() {
        return grouping != null && ("stacked".equals(grouping) || "percentStacked".equals(grouping));
    }

    @Override
    public final boolean isDisplayAsPercentage() {
        return grouping != null && "percentStacked".equals(grouping);
    }
}
