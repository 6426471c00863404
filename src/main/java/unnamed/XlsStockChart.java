package unnamed;

/**
 * Has no chart-specific getters; all behaviour comes from XlsChartModel.
 */
public final class XlsStockChart extends XlsChartModel implements ChartFrame {
    public XlsStockChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
    }
}
