package unnamed;

/**
 * An xlsx scatter chart (type 5): smoothed lines come from its scatter style.
 */
public final class XlsxScatterChart extends Chart implements ScatterChartType {

    public XlsxScatterChart(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }

    @Override
    public boolean isSmoothed() {
        return scatterStyle != null && scatterStyle.startsWith("smooth");
    }
}
