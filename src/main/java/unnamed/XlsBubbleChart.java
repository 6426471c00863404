package unnamed;

/**
 * Adds no behaviour of its own; everything comes from XlsChartModel.
 */
public final class XlsBubbleChart extends XlsChartModel implements BubbleChartType {
    public XlsBubbleChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
    }
}
