/*
 * Column chart over a parsed xlsx chart. getBarSpace2 returns the inherited overlap, or 100 for
 * stacked 3D charts. getCategorySpace2 returns gapWidth, and the two flags come from grouping.
 */
package unnamed;

public final class XlsxColumnChart extends Chart implements ColumnChartType {

    public XlsxColumnChart(Chart chart, Worksheet worksheet) {
        super(chart, worksheet);
    }

    @Override
    public final short getBarSpace2() {
        short ret;
        // stacked 3D bars always overlap fully
        if (this.is3d && isStacked()) {
            ret = 100;
        } else {
            ret = (short) this.overlap;
        }

        return ret;
    }

    @Override
    public final short getCategorySpace2() {
        return (short) this.gapWidth;
    }

    /**
     * Both stacked and percentStacked count as stacked; null or any other grouping does not.
     */
    @Override
    public final boolean isStacked2() {
        return grouping != null && ("stacked".equals(grouping) || "percentStacked".equals(grouping));
    }

    @Override
    public final boolean isDisplayAsPercentage2() {
        return grouping != null && "percentStacked".equals(grouping);
    }
}
