/*
 * Scatter chart from xls data; it reports smoothed lines only when serFormat exists and says the
 * line is smoothed.
 */
package unnamed;

public final class XlsScatterChart extends XlsChartModel implements ScatterChartType {
    public XlsScatterChart(XlsChartModel model, SheetData poiModel) {
        super(model, poiModel);
    }

    @Override
    public boolean isSmoothed() {
        return serFormat != null ? serFormat.isSmoothedLine() : false;
    }
}
