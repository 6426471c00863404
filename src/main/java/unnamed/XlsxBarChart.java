package unnamed;

public final class XlsxBarChart extends Chart implements BarChartType {

    public XlsxBarChart(Chart chart, Worksheet worksheet) {
        super(chart, worksheet);
    }

    @Override
    public final short getLineWeight() {
        // A 3D stacked chart always reports 100. Otherwise the overlap field is narrowed to short,
        // so values outside short range wrap.
        short lineweight;
        // stacked 3D bars always overlap fully
        if (is3d && isStacked()) {
            lineweight = 100;
        } else {
            lineweight = (short) this.overlap;
        }

        return lineweight;
    }

    @Override
    public final short getOverlap() {
        // Narrowed to short like the overlap.
        return (short) this.gapWidth;
    }

    @Override
    public final boolean isHidden() {
        return grouping != null && ("stacked".equals(grouping) || "percentStacked".equals(grouping));
    }

    @Override
    public final boolean isSelected() {
        return grouping != null && "percentStacked".equals(grouping);
    }
}
