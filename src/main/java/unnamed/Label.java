/*
 * Holds a chart label's text and format records for LabelInfo callers; both getters go through the
 * text fallback in getText.
 */
package unnamed;

import org.apache.poi.hssf.record.chart.AreaFormatRecord;
import org.apache.poi.hssf.record.chart.LineFormatRecord;

public final class Label implements LabelInfo {
    public Label(XlsChartModel owner) {
        this.owner = owner;
    }

    public AreaFormatRecord areaFormat;
    public LineFormatRecord lineFormat;
    public int index = -1;
    public int order = -1;
    public String text;
    private XlsChartModel owner;

    @Override
    public String getText() {
        // Falls back only when the owner has exactly one child, which is cast to ChartSeriesData;
        // otherwise text is returned as is, possibly null or empty.
        return (text == null || "".equals(text)) && owner.getChildren2().size() == 1 ? ((ChartSeriesData) owner.getChildren2().get(0)).getFormula() : text;
    }

    @Override
    public boolean isDeleted() {
        return getText() != null && !"".equals(getText());
    }
}
