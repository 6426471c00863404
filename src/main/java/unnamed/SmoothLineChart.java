package unnamed;

/**
 * Adds only the smoothed-line flag, read from serFormat.
 */
public final class SmoothLineChart extends XlsChartModel implements ChartBarFrame {
    public SmoothLineChart(XlsChartModel model, Workbook poiModel) {
        super(model, poiModel);
    }

    @Override
    public boolean isAutoScaled() {
        // Returns false when there is no series format record, rather than throwing.
        return serFormat != null ? serFormat.isSmoothedLine() : false;
    }
}
