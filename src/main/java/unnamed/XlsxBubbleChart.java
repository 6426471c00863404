package unnamed;

/**
 * XlsxChartFactory creates this wrapper for chart type 8.
 */
public final class XlsxBubbleChart extends Chart implements BubbleChartType {

    public XlsxBubbleChart(Chart chart, Worksheet sheet) {
        super(chart, sheet);
    }
}
