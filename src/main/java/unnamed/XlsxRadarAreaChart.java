package unnamed;

/**
 * An xlsx chart of type 10; no renderer draws it.
 */
public final class XlsxRadarAreaChart extends Chart {

    public XlsxRadarAreaChart(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }
}
