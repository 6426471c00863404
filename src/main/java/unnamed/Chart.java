/*
 * Holds one chart placed on a worksheet: its start and end cell markers, its axes, series and
 * formatting, and the pixel box those markers cover. Instances come from parsing or from the copy
 * constructor, which works out the pixel box from the markers against the given sheet's column
 * widths and row heights. A second chart type read into the same chart lives in a nested Chart
 * linked both ways through secondChart and firstChart. propagateToSecondChart copies the first
 * chart's current placement, axes and formatting into that nested chart, so changes made
 * afterwards reach it only if it runs again. The ChartFrame methods expose marker fields, axes and
 * the pixel size, with 0 or null when a part is absent.
 */
package unnamed;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class Chart extends XmlElement implements ChartFrame {
    protected ValueAxis firstHorizontalAxis;
    protected ValueAxis firstVerticalAxis;
    protected ValueAxis secondHorizontalAxis;
    protected ValueAxis secondVerticalAxis;
    public ChartShapeProperties spPr;
    public ChartLineFormat line;
    public CellMarker from;
    public CellMarker to;
    /**
     * Back-link from a nested chart to the chart that owns it; set by addChartType and by the copy
     * constructor, and returned by getNextFrame.
     */
    public Chart firstChart;
    public boolean displayBlanksAsZero;
    public boolean is3d = false;
    /**
     * -1 means no type has been set yet; addChartType relies on this to tell the first type apart
     * from a second one.
     */
    protected int chartType = -1;
    /**
     * Ids of the axes this chart uses; getBorder checks them against the vertical axes, and the
     * owning chart's getPlotBorder checks its nested chart's list.
     */
    protected ArrayList axId = new ArrayList();
    /**
     * Pixel box of the chart (left, top, width, height) worked out from the from and to markers;
     * equals compares only these four values.
     */
    protected int chartX = 0;
    protected int chartY = 0;
    protected int chartWidth = 0;
    protected int chartHeight = 0;
    protected ArrayList series = new ArrayList();
    protected int gapWidth = 150;
    protected short angle = 0;
    protected boolean varyColors = true;
    protected int explode = 0;
    protected int centerHoleSize = 10;
    protected String splitType = "auto";
    protected Worksheet sheet;
    protected ChartTitle title;
    protected Legend legend;
    protected ChartPlotArea plotArea;
    protected String grouping;
    protected String scatterStyle;
    protected int overlap;
    protected double splitPos;
    protected int secondChartSize;
    /**
     * Nested chart for a second chart type; it gets its placement and formatting only from
     * propagateToSecondChart.
     */
    protected Chart secondChart;
    private boolean isStackedSeriesPrepared;
    private DataLabelProperties labelProperties;

    /**
     * Used by addChartType for a nested chart, which keeps a null sheet, null markers and empty
     * series until propagateToSecondChart fills them in.
     */
    private Chart(int chartType) {
        this.chartType = chartType;
    }

    /**
     * Copies another chart onto the given sheet; most fields are shared by reference, including
     * the marker objects and the axId list, so the marker setters below also change the source's
     * markers.
     */
    public Chart(final Chart source, final Worksheet sheet) {
        this.sheet = sheet;
        this.title = source.title;
        this.from = source.from;
        this.to = source.to;
        // The pixel box is computed only when both markers exist; otherwise it stays at 0, 0, 0,
        // 0.
        if (this.from != null && this.to != null) {
            this.chartX = this.columnPixelOffset(this.from);
            this.chartY = this.rowPixelOffset(this.from);
            this.chartWidth = this.columnPixelOffset(this.to) - this.chartX;
            this.chartHeight = this.rowPixelOffset(this.to) - this.chartY;
        }
        this.firstHorizontalAxis = source.firstHorizontalAxis;
        this.firstVerticalAxis = source.firstVerticalAxis;
        this.secondHorizontalAxis = source.secondHorizontalAxis;
        this.secondVerticalAxis = source.secondVerticalAxis;
        // The series list is a new list holding the same series objects, so adding or removing
        // series here leaves the source's list alone.
        this.series = new ArrayList(source.getChildren2());
        this.legend = source.legend;
        this.plotArea = source.plotArea;
        this.spPr = source.spPr;
        this.line = source.line;
        this.grouping = source.grouping;
        this.scatterStyle = source.scatterStyle;
        this.gapWidth = source.gapWidth;
        this.overlap = source.overlap;
        this.angle = source.angle;
        this.varyColors = source.varyColors;
        this.explode = source.explode;
        this.centerHoleSize = source.centerHoleSize;
        this.splitType = source.splitType;
        this.splitPos = source.splitPos;
        this.secondChartSize = source.secondChartSize;
        this.secondChart = source.secondChart;
        // The nested chart object is shared with the source, and its back-link now points to this
        // copy instead of the source.
        if (this.secondChart != null) {
            this.secondChart.firstChart = this;
        }
        this.axId = source.axId;
        this.displayBlanksAsZero = source.displayBlanksAsZero;
        this.is3d = source.is3d;
        this.chartType = source.chartType;
    }

    public Chart(final XmlPullParser parser) {
        super(parser);
    }

    /**
     * Sums the stored widths of every column left of the marker's column, scaled by 7 and shifted
     * right by 8, then adds the in-cell offset. Example: column 2 with each stored width 2340
     * gives (16380 >> 8) = 63 per column, 126 in total, and colOff 254000 adds 20, so the result
     * is 146.
     */
    private int columnPixelOffset(final CellMarker marker) {
        final int col = marker.col;
        final long colOff = marker.colOff;
        int width = 0;
        for (int column = 0; column < col; ++column) {
            // The multiply happens before the shift, so each column is truncated on its own; small
            // stored widths can give 0.
            width += this.sheet.getStoredColumnWidth(column) * 7 >> 8;
        }
        // offsets are in EMUs, 12700 per point
        return (int)(colOff / 12700.0f) + width;
    }

    /**
     * Walks rows from the sheet's first row index up to but not including the marker's row, adding
     * each row's height, or the sheet default when no row comes back, then adds the in-cell
     * offset. If the marker row is at or before the first row index, only the offset counts.
     */
    private int rowPixelOffset(final CellMarker marker) {
        final int row = marker.row;
        final long rowOff = marker.rowOff;
        int current = this.sheet.getFirstRowIndex();
        int rowHeight;
        int height = 0;
        while (current < row) {
            if (this.sheet.createRow(current) != null) {
                rowHeight = this.sheet.createRow(current).getHeightTwips();
            }
            else {
                rowHeight = this.sheet.getDefaultRowHeightTwips();
            }
            // row heights are in twips
            height += (int)(rowHeight / 20.0f);
            ++current;
        }
        return (int)(rowOff / 12700.0f) + height;
    }

    /**
     * Returns 0 when the start marker is missing; the other marker getters below fall back to 0 in
     * the same way for their from or to field.
     */
    @Override
    public final long getSize() {
        return (this.from != null) ? this.from.colOff : 0L;
    }

    @Override
    public final SheetData getSheetModel() {
        return this.sheet;
    }

    @Override
    public final ColorInfo getFillColors() {
        return this.spPr;
    }

    /**
     * Types 4 and 5 and scatter charts take the first vertical axis; every other chart takes the
     * first horizontal axis, then the second, and null when neither is set.
     */
    @Override
    public final ChartElementInfo getBorderInfo() {
        ChartElementInfo axis = null;
        switch (this.chartType) {
            case 4: {
                axis = this.firstVerticalAxis;
                break;
            }
            case 5: {
                axis = this.firstVerticalAxis;
                break;
            }
            default: {
                if (this instanceof XlsxScatterChart) {
                    axis = this.firstVerticalAxis;
                    break;
                }
                if (this.firstHorizontalAxis != null) {
                    axis = this.firstHorizontalAxis;
                    break;
                }
                if (this.secondHorizontalAxis != null) {
                    axis = this.secondHorizontalAxis;
                    break;
                }
                break;
            }
        }
        return axis;
    }

    @Override
    public final ChartFrame getParentFrame() {
        return this.secondChart;
    }

    @Override
    public final LabelInfo getLabelInfo() {
        return this.title;
    }

    /**
     * Created on first call and reused after that, so callers always share one properties object
     * per chart.
     */
    public final DataLabelOptions getLabelProperties() {
        if (this.labelProperties == null) {
            this.labelProperties = new DataLabelProperties();
        }
        return this.labelProperties;
    }

    @Override
    public final BorderedBox getTextBox() {
        return (this.legend != null) ? this.legend : null;
    }

    @Override
    public final LineFormat getLineFormat() {
        return this.line;
    }

    @Override
    public final ChartShadowInfo getShadow() {
        return (this.plotArea != null) ? this.plotArea : null;
    }

    public final Chart getNestedChart() {
        return (this.secondChart != null) ? this.secondChart : null;
    }

    /**
     * Does nothing without a nested chart. It copies the sheet, markers, title, axes, legend, plot
     * area and layout settings, but leaves the nested chart's own type, series, axId list, blank
     * handling and 3D flag untouched.
     */
    public final void propagateToSecondChart() {
        if (this.secondChart != null) {
            this.secondChart.sheet = this.sheet;
            this.secondChart.title = this.title;
            this.secondChart.from = this.from;
            this.secondChart.to = this.to;
            if (this.from != null && this.to != null) {
                // The box is measured with this chart's sheet, which the nested chart has just
                // received, so both charts get the same pixel box.
                this.secondChart.chartX = this.columnPixelOffset(this.from);
                this.secondChart.chartY = this.rowPixelOffset(this.from);
                // This gives the box that the markers span on this sheet.
                this.secondChart.chartWidth = this.columnPixelOffset(this.to) - this.secondChart.chartX;
                this.secondChart.chartHeight = this.rowPixelOffset(this.to) - this.secondChart.chartY;
            }
            this.secondChart.firstHorizontalAxis = this.firstHorizontalAxis;
            this.secondChart.firstVerticalAxis = this.firstVerticalAxis;
            this.secondChart.secondHorizontalAxis = this.secondHorizontalAxis;
            this.secondChart.secondVerticalAxis = this.secondVerticalAxis;
            this.secondChart.legend = this.legend;
            this.secondChart.plotArea = this.plotArea;
            this.secondChart.spPr = this.spPr;
            this.secondChart.line = this.line;
            this.secondChart.grouping = this.grouping;
            this.secondChart.scatterStyle = this.scatterStyle;
            this.secondChart.gapWidth = this.gapWidth;
            this.secondChart.overlap = this.overlap;
            this.secondChart.angle = this.angle;
            this.secondChart.varyColors = this.varyColors;
            this.secondChart.explode = this.explode;
            this.secondChart.centerHoleSize = this.centerHoleSize;
            this.secondChart.splitType = this.splitType;
            this.secondChart.splitPos = this.splitPos;
            this.secondChart.secondChartSize = this.secondChartSize;
        }
    }

    @Override
    public final void setIndex(final int chartWidth) {
        this.chartWidth = chartWidth;
    }

    /**
     * The first call fills the first slot; every later call overwrites the second slot, so a third
     * axis replaces the second.
     */
    public final void addHorizontalAxis(final ValueAxis axis) {
        if (this.firstHorizontalAxis == null) {
            this.firstHorizontalAxis = axis;
        }
        else {
            this.secondHorizontalAxis = axis;
        }
    }

    public final void setLegend(final Legend legend) {
        this.legend = legend;
    }

    public final void setPlotArea(final ChartPlotArea plotArea) {
        this.plotArea = plotArea;
    }

    public final void setTitle(final ChartTitle title) {
        this.title = title;
    }

    public final void addAxId(final String id) {
        this.axId.add(id);
    }

    public final void setAngle(final short angle) {
        this.angle = angle;
    }

    public final void setVaryColors(final boolean varyColors) {
        this.varyColors = varyColors;
    }

    @Override
    public final boolean isAnchored() {
        return this.secondChart != null;
    }

    @Override
    public final int getFrameCount() {
        return (this.from != null) ? this.from.col : 0;
    }

    @Override
    public final ArrayList getChildren2() {
        return this.series;
    }

    @Override
    public final int getDepth() {
        return (this.from != null) ? this.from.row : 0;
    }

    @Override
    public final long getTimestamp() {
        return (this.from != null) ? this.from.rowOff : 0L;
    }

    /**
     * For charts other than type 5 and scatter, prefers the vertical axis whose id this chart
     * lists in axId, trying the first vertical axis before the second; the second is checked only
     * when a first vertical axis exists. Without a match it falls back to the first vertical axis,
     * then the second. Type 5 and scatter charts always get the second vertical axis, which may be
     * null.
     */
    @Override
    public final ChartElementInfo getBorder() {
        ValueAxis firstVerticalAxis = null;
        if (this.chartType != 5 && !(this instanceof XlsxScatterChart)) {
            if (this.firstVerticalAxis != null) {
                if (this.firstVerticalAxis.id != null && this.axId.contains(this.firstVerticalAxis.id)) {
                    firstVerticalAxis = this.firstVerticalAxis;
                    return firstVerticalAxis;
                }
                if (this.secondVerticalAxis != null && this.secondVerticalAxis.id != null && this.axId.contains(this.secondVerticalAxis.id)) {
                    firstVerticalAxis = this.secondVerticalAxis;
                    return firstVerticalAxis;
                }
            }
            firstVerticalAxis = ((this.firstVerticalAxis != null) ? this.firstVerticalAxis : ((this.secondVerticalAxis != null) ? this.secondVerticalAxis : null));
        }
        else {
            firstVerticalAxis = this.secondVerticalAxis;
        }
        return firstVerticalAxis;
    }

    @Override
    public final ChartFrame getNextFrame() {
        return this.firstChart;
    }

    public final void addVerticalAxis(final ValueAxis axis) {
        if (this.firstVerticalAxis == null) {
            this.firstVerticalAxis = axis;
        }
        else {
            this.secondVerticalAxis = axis;
        }
    }

    public final void setGrouping(final String grouping) {
        this.grouping = grouping;
    }

    /**
     * A hidden one-series XlsxLineChart sets displayBlanksAsZero for good. Nothing here clears it, so
     * later calls keep returning true.
     */
    @Override
    public final boolean isVisible() {
        if (this instanceof XlsxLineChart && this instanceof ExtendedChartFrame && this.series != null && this.series.size() == 1 && ((ExtendedChartFrame)this).isHidden()) {
            this.displayBlanksAsZero = true;
        }
        return this.displayBlanksAsZero;
    }

    @Override
    public final int getColumnIndex() {
        return (this.to != null) ? this.to.col : 0;
    }

    @Override
    public final long getDuration() {
        return (this.to != null) ? this.to.colOff : 0L;
    }

    /**
     * Returns a vertical axis only when a nested chart exists and lists that axis's id in its own
     * axId; the first vertical axis is tried before the second, and the result is null otherwise,
     * including when no first vertical axis is set.
     */
    @Override
    public final ChartElementInfo getPlotBorder() {
        ChartElementInfo axis = null;
        if (this.secondChart != null) {
            if (this.firstVerticalAxis != null) {
                if (this.firstVerticalAxis.id != null && this.secondChart.axId.contains(this.firstVerticalAxis.id)) {
                    axis = this.firstVerticalAxis;
                }
                else if (this.secondVerticalAxis != null && this.secondVerticalAxis.id != null && this.secondChart.axId.contains(this.secondVerticalAxis.id)) {
                    axis = this.secondVerticalAxis;
                }
            }
        }
        return axis;
    }

    /**
     * These setters change the shared marker objects in place and do nothing when the marker is
     * null; the pixel box is not recomputed.
     */
    @Override
    public final void setDepth(final int col) {
        if (this.from != null) {
            this.from.col = col;
        }
    }

    public final void setScatterStyle(final String scatterStyle) {
        this.scatterStyle = scatterStyle;
    }

    @Override
    public final int getRowCount() {
        return (this.to != null) ? this.to.row : 0;
    }

    @Override
    public final long getLength() {
        return (this.to != null) ? this.to.rowOff : 0L;
    }

    @Override
    public final void setWidthValue(final int row) {
        if (this.from != null) {
            this.from.row = row;
        }
    }

    public final void setSplitType(final String splitType) {
        this.splitType = splitType;
    }

    @Override
    public final void setTop(final int chartHeight) {
        this.chartHeight = chartHeight;
    }

    @Override
    public final void setLeft(final int col) {
        if (this.to != null) {
            this.to.col = col;
        }
    }

    /**
     * Two charts of the same class are equal when their pixel boxes match, whatever their markers,
     * series or formatting.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || this.getClass() != other.getClass()) {
            return false;
        }
        final Chart chart = (Chart)other;
        return this.chartHeight == chart.chartHeight && this.chartWidth == chart.chartWidth && this.chartX == chart.chartX && this.chartY == chart.chartY;
    }

    @Override
    public final void setBottom(final int row) {
        if (this.to != null) {
            this.to.row = row;
        }
    }

    /**
     * The first type fills chartType; each later call builds a fresh nested chart for the new type
     * and links it back, replacing any nested chart made before.
     */
    public final void addChartType(final int chartType) {
        if (this.chartType == -1) {
            this.chartType = chartType;
        }
        else {
            (this.secondChart = new Chart(chartType)).firstChart = this;
        }
    }

    @Override
    public final int getHeight() {
        return this.chartHeight;
    }

    @Override
    public final int getWidth() {
        return this.chartWidth;
    }

    /**
     * Follows the secondChart chain to its end and sets the type there, which is this chart itself
     * when nothing is nested.
     */
    public final void setLastChartType(final int chartType) {
        Chart last = this;
        while (last.secondChart != null) {
            last = last.secondChart;
        }
        last.chartType = chartType;
    }

    public final void setGapWidth(final int gapWidth) {
        this.gapWidth = gapWidth;
    }

    public final void setOverlap(final int overlap) {
        this.overlap = overlap;
    }

    public final int getChartType() {
        return this.chartType;
    }

    public final void setExplode(final int explode) {
        this.explode = explode;
    }

    public final void setCenterHoleSize(final int centerHoleSize) {
        this.centerHoleSize = centerHoleSize;
    }

    public final void setSplitPos(final int splitPos) {
        this.splitPos = splitPos;
    }

    public final void setSecondChartSize(final int secondChartSize) {
        this.secondChartSize = secondChartSize;
    }

    /**
     * Folds the marker fields into a 31-based hash starting at 1, skipping the fields of a missing
     * marker, with long offsets cut to int. Example: from at column 2, row 3, zero offsets, and no
     * to marker gives 33, then 1026, 31806 and 985986.
     */
    @Override
    public int hashCode() {
        int n = 1;
        if (this.from != null) {
            n = this.from.col + 31;
        }
        if (this.to != null) {
            n = n * 31 + this.to.col;
        }
        if (this.from != null) {
            n = n * 31 + this.from.row;
        }
        if (this.to != null) {
            n = n * 31 + this.to.row;
        }
        if (this.from != null) {
            n = n * 31 + (int)this.from.colOff;
        }
        if (this.to != null) {
            n = n * 31 + (int)this.to.colOff;
        }
        if (this.from != null) {
            n = n * 31 + (int)this.from.rowOff;
        }
        if (this.to != null) {
            n = n * 31 + (int)this.to.rowOff;
        }
        return n;
    }
}
