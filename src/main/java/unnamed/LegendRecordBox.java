package unnamed;

import org.apache.poi.hssf.record.chart.LegendRecord;
import org.apache.poi.hssf.record.chart.LineFormatRecord;

/**
 * The legend of a BIFF chart: its Legend record, the LineFormat that follows it and the chart it
 * belongs to.
 */
public final class LegendRecordBox implements BorderedBox {

    private final LegendRecord legend;
    private final LineFormatRecord lineFormat;
    private final XlsChartModel chart;

    public LegendRecordBox(LegendRecord legend, LineFormatRecord lineFormat, XlsChartModel chart) {
        this.legend = legend;
        this.lineFormat = lineFormat;
        this.chart = chart;
    }

    /** The height in the chart's units: the record gives it in 1/4000 of the chart height. */
    @Override
    public float getHeight() {
        return legend.getYSize() * chart.getHeight() / 4000f;
    }

    /** A line format with a pattern other than none (5) draws a border. */
    @Override
    public boolean hasBorder() {
        return lineFormat != null && lineFormat.getLinePattern() != 5;
    }
}
