/*
 * Bar chart over a parsed xlsx chart. Its getters narrow the inherited overlap and gap width to
 * short and test the grouping string.
 */
package unnamed;

public final class XlsxBarChart extends Chart implements BarChartType {

    public XlsxBarChart(Chart chart, Worksheet worksheet) {
        super(chart, worksheet);
    }

    @Override
    public final short getOverlap() {
        short result;
        // stacked 3D bars always overlap fully
        if (is3d && isStacked()) {
            result = 100;
        } else {
            result = (short) this.overlap;
        }

        return result;
    }

    @Override
    public final short getGapWidth() {
        return (short) this.gapWidth;
    }

    /**
     * True for stacked or percentStacked grouping, and false for null or any other value.
     * isSelected below is true only for percentStacked.
     */
    @Override
    public final boolean isHidden() {
        return grouping != null && ("stacked".equals(grouping) || "percentStacked".equals(grouping));
    }

    @Override
    public final boolean isSelected() {
        return grouping != null && "percentStacked".equals(grouping);
    }
}
