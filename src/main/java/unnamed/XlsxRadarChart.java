package unnamed;

/**
 * An xlsx radar chart (type 9); no renderer draws it.
 */
public final class XlsxRadarChart extends Chart {

    public XlsxRadarChart(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }
}
