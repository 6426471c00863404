package unnamed;

/**
 * An xlsx stock chart (type 6); no renderer draws it.
 */
public final class XlsxStockChart extends Chart {

    public XlsxStockChart(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }
}
