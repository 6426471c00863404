/*
 * Builds chart models from a worksheet's record stream and serves them through ChartFrame.
 * parseCharts scans the records in order, and each ChartRecord starts a new model. The records
 * that follow fill that model's axes, series, formats, title, legend and plot-area layout, routed
 * by what came before them. A model is passed to ChartFactory.create when the next ChartRecord
 * arrives, but only if a type group was found; the last model is passed at the end of the stream
 * in every case. A second type-group record creates a sub-chart that shares the series list and is
 * linked through subChart and parentChart. Width and height are decoded on first use from the
 * ChartRecord's fixed-point values and then cached.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import org.apache.poi.hssf.record.chart.AreaFormatRecord;
import org.apache.poi.hssf.record.chart.AreaRecord;
import org.apache.poi.hssf.record.chart.AxisLineFormatRecord;
import org.apache.poi.hssf.record.chart.AxisParentRecord;
import org.apache.poi.hssf.record.chart.AxisRecord;
import org.apache.poi.hssf.record.chart.BarRecord;
import org.apache.poi.hssf.record.chart.BeginRecord;
import org.apache.poi.hssf.record.BopPopRecord;
import org.apache.poi.hssf.record.chart.ChartRecord;
import org.apache.poi.hssf.record.chart.ChartTitleFormatRecord;
import org.apache.poi.hssf.record.ChartExtraRecord;
import org.apache.poi.hssf.record.CrtLayout12ARecord;
import org.apache.poi.hssf.record.CrtLineRecord;
import org.apache.poi.hssf.record.chart.DataFormatRecord;
import org.apache.poi.hssf.record.DimensionsRecord;
import org.apache.poi.hssf.record.chart.EndRecord;
import org.apache.poi.hssf.record.GelFrameRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.chart.LegendRecord;
import org.apache.poi.hssf.record.chart.LineFormatRecord;
import org.apache.poi.hssf.record.LineRecord;
import org.apache.poi.hssf.record.chart.LinkedDataRecord;
import org.apache.poi.hssf.record.MarkerFormatRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.chart.ObjectLinkRecord;
import org.apache.poi.hssf.record.PieFormatRecord;
import org.apache.poi.hssf.record.PieRecord;
import org.apache.poi.hssf.record.chart.PlotAreaRecord;
import org.apache.poi.hssf.record.PosRecord;
import org.apache.poi.hssf.record.RadarAreaRecord;
import org.apache.poi.hssf.record.RadarRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.ScatterRecord;
import org.apache.poi.hssf.record.SerFmtRecord;
import org.apache.poi.hssf.record.chart.SeriesChartGroupIndexRecord;
import org.apache.poi.hssf.record.chart.SeriesIndexRecord;
import org.apache.poi.hssf.record.chart.SeriesLabelsRecord;
import org.apache.poi.hssf.record.chart.SeriesRecord;
import org.apache.poi.hssf.record.chart.SeriesTextRecord;
import org.apache.poi.hssf.record.SurfaceRecord;
import org.apache.poi.hssf.record.chart.TickRecord;
import org.apache.poi.hssf.record.chart.ValueRangeRecord;

public class XlsChartModel implements ChartFrame {

    /**
     * Holds the DataFormatRecord that directly precedes a BeginRecord, and is cleared on every
     * EndRecord. While it is set, LineFormatRecords are also buffered as dataLineFormat. It is
     * static, so every call and instance shares it, which is why parseCharts resets it before
     * scanning.
     */
    private static RecordBase parentContainerRecord;
    /**
     * Created from a DimensionsRecord; collects the Label and Number records that follow, sorted
     * by the current series index record.
     */
    protected SeriesGroup seriesGroup;
    /**
     * The last DataFormatRecord seen. Its point number keys per-point gel frames, area formats and
     * pie explodes, and at EndRecord it decides which series receive the buffered formats.
     */
    private DataFormatRecord currentDataFormat;
    private PosRecord position;
    private SeriesLabelsRecord seriesLabels;
    private SeriesTextRecord currentText;
    /**
     * Axis type from the last AxisLineFormatRecord. It persists until the next one and sends an
     * axis LineFormat to the line (0), the major grid (1) or the minor grid (2).
     */
    private short axisLineType;

    /**
     * xOffset, yOffset, zOffset and eOffset are written only through setDepth, setWidthValue,
     * setLeft and setBottom. fOffset, sizeG, sizeH and sizeI are only read here, by getSize,
     * getTimestamp, getDuration and getLength.
     */
    int xOffset;
    /**
     * Area and line formats buffered inside a data-format Begin/End block; EndRecord copies them
     * onto series and then nulls them.
     */
    private AreaFormatRecord dataAreaFormat;
    private LineFormatRecord dataLineFormat;
    protected RecordBase pieExplodeRecord;
    int yOffset;
    /**
     * Decides which element a following AreaFormat, LineFormat or SeriesText belongs to. It is set
     * by Chart, Legend, Series, Axis, AxisParent and PlotArea records, and in some cases by a
     * SeriesText record.
     */
    private RecordBase lastRecord;
    int zOffset;
    /**
     * The last AxisParentRecord. It sets the reversed flag of the next axis and lets a PosRecord
     * create the plot area; a CrtLayout12A record clears it.
     */
    private RecordBase lastAxisParent;
    int eOffset;
    private Axis currentAxis;
    int fOffset;
    int sizeG;
    int sizeH;
    int sizeI;
    /**
     * Only copied and compared in equals; -1 means unset.
     */
    private int cachedX;
    private int cachedY;
    /**
     * Width and height are -1 until getWidth and getHeight decode them; setIndex and setTop
     * overwrite them directly.
     */
    private int width;
    private int height;
    /**
     * The sub-chart holds this same list, so a series appended by either chart is seen by both.
     */
    private ArrayList<SeriesModel> series;
    /**
     * Stays -1 until the first type-group record. A model still at -1 when the next ChartRecord
     * arrives is dropped.
     */
    public int chartType;
    /**
     * DataFormatRecords with a nonzero point number; a MarkerFormatRecord is applied to the series
     * they index.
     */
    private Set<DataFormatRecord> dataFormats;
    /**
     * 0 for a main chart and 1 for a sub-chart; getChildren2 returns only the series whose
     * chartGroupIndex matches it.
     */
    private short groupIndex;
    private ChartRecord chartRecord;
    /**
     * The record that chose chartType; subclasses such as XlsAreaChart cast it to the record type
     * they expect.
     */
    protected RecordBase typeRecord;
    private ChartTitleFormatRecord titleFormat;
    private Label chartTitle;
    private Axis primaryCategoryAxis;
    private Axis primaryValueAxis;
    private Axis secondaryCategoryAxis;
    private Axis secondaryValueAxis;
    private LegendRecord legend;
    private LineFormatRecord legendLine;
    private AreaFormatRecord chartArea;
    private LineFormatRecord chartLine;
    /**
     * Created on demand by a PosRecord, a CrtLayout12A record or a PlotAreaRecord, whichever comes
     * first, with its chart set to this model.
     */
    private LayoutBox plotArea;
    private WorksheetModel sheet;
    protected SerFmtRecord serFormat;
    /**
     * A main chart and its sub-chart point at each other through parentChart and subChart.
     */
    public XlsChartModel parentChart;
    private XlsChartModel subChart;

    /**
     * -1 in the geometry fields and in chartType means not yet decoded or not yet typed.
     */
    public XlsChartModel() {
        cachedX = -1;
        cachedY = -1;
        width = -1;
        height = -1;
        series = new ArrayList();
        chartType = -1;
        dataFormats = new HashSet();
        groupIndex = 0;
    }

    /**
     * Shallow copy: axes, formats, title and legend are shared with the source, and only the
     * series list is a new list holding the same SeriesModel objects. Parse-time state such as
     * dataFormats and currentAxis is not carried over. The workbook is cast to WorksheetModel, so
     * any other SheetData type throws ClassCastException.
     */
    public XlsChartModel(XlsChartModel chartModel, SheetData workbook) {
        cachedX = -1;
        cachedY = -1;
        width = -1;
        height = -1;
        series = new ArrayList();
        chartType = -1;
        dataFormats = new HashSet();
        groupIndex = 0;
        chartRecord = chartModel.chartRecord;
        typeRecord = chartModel.typeRecord;
        titleFormat = chartModel.titleFormat;
        chartTitle = chartModel.chartTitle;
        chartType = chartModel.chartType;
        typeRecord = chartModel.typeRecord;
        series = new ArrayList(chartModel.series);
        primaryCategoryAxis = chartModel.primaryCategoryAxis;
        primaryValueAxis = chartModel.primaryValueAxis;
        secondaryCategoryAxis = chartModel.secondaryCategoryAxis;
        secondaryValueAxis = chartModel.secondaryValueAxis;
        legend = chartModel.legend;
        legendLine = chartModel.legendLine;
        chartArea = chartModel.chartArea;
        chartLine = chartModel.chartLine;
        plotArea = chartModel.plotArea;
        sheet = (WorksheetModel) workbook;
        serFormat = chartModel.serFormat;
        parentChart = chartModel.parentChart;
        subChart = chartModel.subChart;
        groupIndex = chartModel.groupIndex;
        // The cached geometry is copied too, so the copy does not decode width or height again
        // when the source has already done so.
        cachedX = chartModel.cachedX;
        cachedY = chartModel.cachedY;
        width = chartModel.width;
        height = chartModel.height;
    }

    /**
     * Used by parseCharts for each ChartRecord and by addTypeGroup for a sub-chart; only the
     * ChartRecord is set, and copyStateToSubChart fills in the rest of a sub-chart.
     */
    private XlsChartModel(ChartRecord chartRecord) {
        cachedX = -1;
        cachedY = -1;
        width = -1;
        height = -1;
        series = new ArrayList();
        chartType = -1;
        dataFormats = new HashSet();
        groupIndex = 0;
        this.chartRecord = chartRecord;
    }

    /**
     * Walks the sheet's records in stream order as a state machine, building one XlsChartModel per
     * ChartRecord. Most records are only meaningful relative to what came before them: lastRecord
     * picks which element a following format record belongs to, currentAxis and currentDataFormat
     * are the targets for per-axis and per-point data, and recordBase holds the record seen just
     * before the current one. Reordering the branches or the fields they set changes which element
     * receives a format.
     */
    public static ArrayList parseCharts(WorksheetModel worksheet) {
        // The chart under construction. Several branches dereference it without a null check, so
        // those record types require an earlier ChartRecord in the stream.
        XlsChartModel chartModel2 = null;
        final ArrayList<ChartFrame> list = new ArrayList<ChartFrame>();
        XlsChartModel.parentContainerRecord = null;
        final Iterator iterator = worksheet.getSheetModel().records.iterator();
        RecordBase recordBase = null;
        while (iterator.hasNext()) {
            // Each record passes through ChartExtraRecord.convert before the type tests, so the
            // instanceof checks see the converted record.
            final RecordBase recordBase2 = ChartExtraRecord.convert((RecordBase) iterator.next());
            if (recordBase2 instanceof ChartRecord) {
                // The previous chart is emitted only if some type-group record gave it a
                // chartType.
                if (chartModel2 != null) {
                    if (chartModel2.chartType != -1) {
                        ChartFactory.getInstance();
                        list.add(ChartFactory.create(chartModel2, worksheet));
                    }
                }
                chartModel2 = new XlsChartModel((ChartRecord) recordBase2);
                final XlsChartModel chartModel3 = chartModel2;
                final ChartRecord chartRecord = (ChartRecord) recordBase2;
                // With a ChartRecord as lastRecord, the following AreaFormat and LineFormat become
                // the chart area and the chart border line.
                chartModel3.lastRecord = chartRecord;
                recordBase = chartRecord;
            } else if (recordBase2 instanceof LegendRecord) {
                if (chartModel2 != null) {
                    chartModel2.legend = (LegendRecord) recordBase2;
                    final XlsChartModel chartModel4 = chartModel2;
                    final LegendRecord legendRecord = (LegendRecord) recordBase2;
                    chartModel4.lastRecord = legendRecord;
                    recordBase = legendRecord;
                }
            } else if (recordBase2 instanceof DimensionsRecord) {
                if (chartModel2 != null) {
                    chartModel2.seriesGroup = new SeriesGroup((DimensionsRecord) recordBase2);
                    Object o = recordBase2;
                    recordBase = (RecordBase) o;
                }
            } else if (recordBase2 instanceof SeriesIndexRecord) {
                // Requires a DimensionsRecord earlier in the current chart; it selects which list
                // the following Label and Number records go to.
                chartModel2.seriesGroup.indexRecord = (SeriesIndexRecord) recordBase2;
                Object o = recordBase2;
                recordBase = (RecordBase) o;
            } else if (recordBase2 instanceof SeriesChartGroupIndexRecord) {
                // Applies to the most recently added series, so at least one SeriesRecord must
                // come first.
                chartModel2.series.get(chartModel2.series.size() - 1).chartGroupIndex = ((SeriesChartGroupIndexRecord) recordBase2)
                        .getChartGroupIndex();
                Object o = recordBase2;
                recordBase = (RecordBase) o;
            } else if (recordBase2 instanceof LabelRecord || recordBase2 instanceof NumberRecord) {
                final SeriesGroup seriesGroup = chartModel2.seriesGroup;
                final Record record = (Record) recordBase2;
                // Index 1 sends the record to labelRecords and index 2 to numberRecords; records
                // under any other index are dropped.
                if (seriesGroup.indexRecord.getIndex() == 1) {
                    seriesGroup.labelRecords.add(record);
                    Object o = recordBase2;
                    recordBase = (RecordBase) o;
                } else if (seriesGroup.indexRecord.getIndex() == 2) {
                    seriesGroup.numberRecords.add(record);
                }
                Object o = recordBase2;
                recordBase = (RecordBase) o;
            } else if (recordBase2 instanceof SeriesRecord) {
                final XlsChartModel chartModel5 = chartModel2;
                final SeriesRecord seriesRecord = (SeriesRecord) recordBase2;
                final RecordBase recordBase3 = recordBase2;
                chartModel5.lastRecord = recordBase3;
                // Series numbers are 1-based: the first series gets 1 and the third gets 3.
                // requireNonNull throws if no ChartRecord has been seen.
                final SeriesModel series = new SeriesModel(Objects.requireNonNull(chartModel2), seriesRecord, worksheet);
                if (chartModel2 != null) {
                    series.seriesNumber = chartModel2.series.size() + 1;
                    chartModel2.series.add(series);
                }
                Object o = recordBase2;
                recordBase = (RecordBase) o;
            } else if (recordBase2 instanceof AxisRecord) {
                final AxisRecord currentAxis = (AxisRecord) recordBase2;
                // With no AxisParentRecord seen, reversed is true; otherwise it is true only when
                // the parent's axis type is 0.
                boolean reversed = true;
                if (chartModel2.lastAxisParent instanceof AxisParentRecord) {
                    reversed = ((AxisParentRecord) chartModel2.lastAxisParent).getAxisType() == 0;
                }
                chartModel2.lastRecord = currentAxis;
                // The first category or value axis fills the primary slot; any later one
                // overwrites the secondary slot. For axis types other than 0 and 1, currentAxis
                // still points at the previous axis, and that axis receives this reversed flag.
                if (currentAxis.getAxisType() == 0) {
                    if (chartModel2.primaryCategoryAxis == null) {
                        chartModel2.primaryCategoryAxis = new Axis(currentAxis);
                        chartModel2.currentAxis = chartModel2.primaryCategoryAxis;
                    } else {
                        chartModel2.secondaryCategoryAxis = new Axis(currentAxis);
                        chartModel2.currentAxis = chartModel2.secondaryCategoryAxis;
                    }
                } else if (currentAxis.getAxisType() == 1) {
                    if (chartModel2.primaryValueAxis == null) {
                        chartModel2.primaryValueAxis = new Axis(currentAxis);
                        chartModel2.currentAxis = chartModel2.primaryValueAxis;
                    } else {
                        chartModel2.secondaryValueAxis = new Axis(currentAxis);
                        chartModel2.currentAxis = chartModel2.secondaryValueAxis;
                    }
                }
                if (chartModel2.currentAxis != null) {
                    chartModel2.currentAxis.reversed = reversed;
                }
                Object o = recordBase2;
                recordBase = (RecordBase) o;
            } else if (recordBase2 instanceof AxisParentRecord) {
                final XlsChartModel chartModel6 = chartModel2;
                final RecordBase recordBase3 = recordBase2;
                chartModel6.lastAxisParent = recordBase3;
                chartModel6.lastRecord = recordBase3;
                recordBase = recordBase2;
            } else if (recordBase2 instanceof AxisLineFormatRecord) {
                chartModel2.axisLineType = ((AxisLineFormatRecord) recordBase2).getAxisType();
                recordBase = recordBase2;
            } else if (recordBase2 instanceof TickRecord) {
                // Requires a current axis; the tick record attaches to the axis most recently
                // read.
                chartModel2.currentAxis.tick = (TickRecord) recordBase2;
                recordBase = recordBase2;
            } else if (recordBase2 instanceof ValueRangeRecord) {
                // Only the first ValueRangeRecord of each axis is kept.
                if (chartModel2 != null && chartModel2.currentAxis != null && chartModel2.currentAxis.valueRange == null) {
                    chartModel2.currentAxis.valueRange = (ValueRangeRecord) recordBase2;
                    recordBase = recordBase2;
                }
            } else if (recordBase2 instanceof ChartTitleFormatRecord) {
                if (chartModel2 != null) {
                    chartModel2.titleFormat = (ChartTitleFormatRecord) recordBase2;
                    recordBase = recordBase2;
                }
            } else if (recordBase2 instanceof MarkerFormatRecord) {
                final MarkerFormatRecord markerFormatRecord = (MarkerFormatRecord) recordBase2;
                // Each collected DataFormat names a series index. That series takes this marker
                // unless it already has one, so the first marker wins. Indices beyond the series
                // list are skipped.
                for (final DataFormatRecord next3 : chartModel2.dataFormats) {
                    final short seriesIndex = next3.getSeriesIndex();
                    if (seriesIndex < chartModel2.series.size()) {
                        final SeriesModel series2 = chartModel2.series.get(seriesIndex);
                        if (series2.markerFormat == null) {
                            series2.markerFormat = markerFormatRecord;
                        }
                    }
                }
                Object o = recordBase2;
                recordBase = (RecordBase) o;
            } else if (recordBase2 instanceof DataFormatRecord) {
                final DataFormatRecord currentDataFormat = (DataFormatRecord) recordBase2;
                chartModel2.currentDataFormat = currentDataFormat;
                // Point number 0 is not collected here; at EndRecord, point 0 with series index 0
                // fills missing formats in every series, and point -1 targets one series.
                if (currentDataFormat.getPointNumber() != 0) {
                    chartModel2.dataFormats.add(currentDataFormat);
                }
                Object o = recordBase2;
                recordBase = (RecordBase) o;
            } else {
                if (recordBase2 instanceof GelFrameRecord) {
                    // Gel frames attach only directly after a SeriesRecord anchor and are keyed by
                    // the current point number, or by -1 when no DataFormat has been seen.
                    if (chartModel2 != null && chartModel2.lastRecord instanceof SeriesRecord) {
                        final GelFrameRecord gelFrameRecord = (GelFrameRecord) recordBase2;
                        final SeriesModel lastSeries = chartModel2.series.get(chartModel2.series.size() - 1);
                        short pointNumber;
                        if (chartModel2.currentDataFormat != null) {
                            pointNumber = chartModel2.currentDataFormat.getPointNumber();
                        } else {
                            pointNumber = -1;
                        }
                        if (lastSeries.gelFrames == null) {
                            lastSeries.gelFrames = new HashMap<>();
                        }
                        lastSeries.gelFrames.put((int) pointNumber, gelFrameRecord);
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                        continue;
                    }
                } else if (recordBase2 instanceof SeriesTextRecord) {
                    final XlsChartModel chartModel7 = chartModel2;
                    final SeriesTextRecord seriesTextRecord = (SeriesTextRecord) recordBase2;
                    chartModel7.currentText = seriesTextRecord;
                    final SeriesTextRecord seriesTextRecord2 = seriesTextRecord;
                    // Text after a series becomes one of its texts. For chart types 2, 7 and 11,
                    // which the pie and BopPop branches assign, currentText is cleared, so a later
                    // ObjectLink does not turn that text into a title.
                    if (chartModel2.lastRecord instanceof SeriesRecord) {
                        final SeriesModel series3 = chartModel2.series.get(chartModel2.series.size() - 1);
                        series3.texts.add(seriesTextRecord2);
                        if (chartModel2.chartType == 2 || chartModel2.chartType == 7 || chartModel2.chartType == 11) {
                            chartModel2.currentText = null;
                        }
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    } else {
                        // Otherwise the text becomes the anchor for following formats, unless the
                        // anchor is an axis. This happens only when a legend or title already
                        // exists or no series has been read yet, and lets a following AreaFormat
                        // or LineFormat go to the title.
                        if (!(chartModel2.lastRecord instanceof AxisRecord) && (chartModel2 == null || chartModel2.legend != null || chartModel2.chartTitle != null || chartModel2.series.size() <= 0) && chartModel2 != null) {
                            chartModel2.lastRecord = recordBase2;
                        }
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    }
                } else if (recordBase2 instanceof PosRecord) {
                    final PosRecord position = (PosRecord) recordBase2;
                    final short mdBotRt = position.getMdBotRt();
                    // Only a PosRecord with both modes equal to 2 is kept. The title branch reads
                    // its X1 and Y1, and it creates the plot area when an AxisParentRecord has
                    // been seen.
                    if (position.getMdTopLt() == 2 && mdBotRt == 2) {
                        chartModel2.position = position;
                        if (chartModel2.lastAxisParent != null && chartModel2.lastAxisParent instanceof AxisParentRecord && chartModel2.plotArea == null) {
                            chartModel2.plotArea = new LayoutBox();
                            chartModel2.plotArea.chart = chartModel2;
                        }
                    }
                    Object o = recordBase2;
                    recordBase = (RecordBase) o;
                } else if (recordBase2 instanceof CrtLayout12ARecord) {
                    final CrtLayout12ARecord crtLayout12ARecord = (CrtLayout12ARecord) recordBase2;
                    if (chartModel2.plotArea == null) {
                        chartModel2.plotArea = new LayoutBox();
                        chartModel2.plotArea.chart = chartModel2;
                    }
                    // Layout coordinates overwrite the plot area's box. Clearing lastAxisParent
                    // makes the next AxisRecord default to reversed.
                    chartModel2.plotArea.x = crtLayout12ARecord.getX();
                    chartModel2.plotArea.y = crtLayout12ARecord.getY();
                    chartModel2.plotArea.width = crtLayout12ARecord.getDx();
                    chartModel2.plotArea.height = crtLayout12ARecord.getDy();
                    chartModel2.lastAxisParent = null;
                    Object o = recordBase2;
                    recordBase = (RecordBase) o;
                } else if (recordBase2 instanceof SerFmtRecord) {
                    chartModel2.serFormat = (SerFmtRecord) recordBase2;
                    Object o = recordBase2;
                    recordBase = (RecordBase) o;
                } else if (recordBase2 instanceof LinkedDataRecord) {
                    final LinkedDataRecord linkedDataRecord = (LinkedDataRecord) recordBase2;
                    if (chartModel2.series.size() > 0) {
                        final SeriesModel series4 = chartModel2.series.get(chartModel2.series.size() - 1);
                        // Only reference type 2 is taken: link type 1 gives the category link, 2
                        // the value link, and 3 the series title link of the last series. Other
                        // links are ignored.
                        if (linkedDataRecord.getLinkType() == 1 && linkedDataRecord.getReferenceType() == 2) {
                            series4.categoryLink = linkedDataRecord;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                            continue;
                        }
                        if (linkedDataRecord.getLinkType() == 2 && linkedDataRecord.getReferenceType() == 2) {
                            series4.valueLink = linkedDataRecord;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                            continue;
                        }
                        if (linkedDataRecord.getLinkType() == 3 && linkedDataRecord.getReferenceType() == 2) {
                            series4.seriesTitleLink = linkedDataRecord;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                            continue;
                        }
                    }
                    Object o = recordBase2;
                    recordBase = (RecordBase) o;
                } else if (recordBase2 instanceof PlotAreaRecord) {
                    // recordBase is updated by the assignment at the end of the loop.
                    chartModel2.lastRecord = recordBase2;
                    if (chartModel2.plotArea == null) {
                        chartModel2.plotArea = new LayoutBox();
                        chartModel2.plotArea.chart = chartModel2;
                    }
                } else if (recordBase2 instanceof AreaFormatRecord) {
                    final XlsChartModel chartModel8 = chartModel2;
                    final AreaFormatRecord areaFormatRecord = (AreaFormatRecord) recordBase2;
                    // The area format is always buffered for a data-format block and is also
                    // routed by lastRecord. The chart area and plot area keep only the first one
                    // they receive.
                    chartModel8.dataAreaFormat = areaFormatRecord;
                    final AreaFormatRecord areaFormatRecord2 = areaFormatRecord;
                    if (chartModel2.lastRecord instanceof ChartRecord) {
                        if (chartModel2.chartArea == null) {
                            chartModel2.chartArea = areaFormatRecord2;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    } else if (chartModel2.lastRecord instanceof PlotAreaRecord) {
                        if (chartModel2.plotArea.areaFormat == null) {
                            chartModel2.plotArea.areaFormat = areaFormatRecord2;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    } else if (chartModel2.lastRecord instanceof SeriesRecord) {
                        final SeriesModel series5 = chartModel2.series.get(chartModel2.series.size() - 1);
                        // A series keeps its first area format as a whole. Per-point formats are
                        // stored only when a current DataFormat supplies a point number other than
                        // -1.
                        if (series5.getAreaFormat() == null) {
                            series5.areaFormat = areaFormatRecord2;
                        }
                        short pointNumber2;
                        if (chartModel2.currentDataFormat != null) {
                            pointNumber2 = chartModel2.currentDataFormat.getPointNumber();
                        } else {
                            pointNumber2 = -1;
                        }
                        if (pointNumber2 != -1) {
                            final AreaFormatRecord e = areaFormatRecord2;
                            if (series5.pointAreaFormats == null) {
                                series5.pointAreaFormats = new HashMap<>();
                            }
                            series5.pointAreaFormats.put((int) pointNumber2, e);
                        }
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    } else if (chartModel2.lastRecord instanceof SeriesTextRecord) {
                        // Area and line formats after a text anchor go to the title, and are
                        // dropped while no title exists.
                        if (chartModel2.chartTitle != null) {
                            chartModel2.chartTitle.areaFormat = (AreaFormatRecord) recordBase2;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    }
                } else if (recordBase2 instanceof LineFormatRecord) {
                    final LineFormatRecord lineFormatRecord = (LineFormatRecord) recordBase2;
                    // Inside a data-format Begin/End block, the line format is also buffered for
                    // the series picked at EndRecord.
                    if (XlsChartModel.parentContainerRecord != null) {
                        chartModel2.dataLineFormat = lineFormatRecord;
                    }
                    if (chartModel2.lastRecord instanceof ChartRecord) {
                        if (chartModel2.chartLine == null) {
                            chartModel2.chartLine = lineFormatRecord;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    } else if (chartModel2.lastRecord instanceof PlotAreaRecord) {
                        if (chartModel2.plotArea.lineFormat == null) {
                            chartModel2.plotArea.lineFormat = lineFormatRecord;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    } else if (chartModel2.lastRecord instanceof AxisRecord) {
                        // Axis line types other than 0, 1 and 2 leave the line format unassigned.
                        if (chartModel2.axisLineType == 0) {
                            chartModel2.currentAxis.lineFormat = lineFormatRecord;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        } else if (chartModel2.axisLineType == 1) {
                            chartModel2.currentAxis.majorGridLine = lineFormatRecord;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        } else if (chartModel2.axisLineType == 2) {
                            chartModel2.currentAxis.minorGridLine = lineFormatRecord;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    } else if (chartModel2.lastRecord instanceof SeriesTextRecord) {
                        if (chartModel2.chartTitle != null) {
                            chartModel2.chartTitle.lineFormat = (LineFormatRecord) recordBase2;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    } else {
                        // A legend line format is overwritten by each later one; LineFormats after
                        // any other anchor are ignored.
                        if (chartModel2.lastRecord instanceof LegendRecord) {
                            chartModel2.legendLine = lineFormatRecord;
                        }
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    }
                } else if (recordBase2 instanceof BarRecord) {
                    // A horizontal bar gives type 0 and a vertical one gives type 3. Each
                    // addTypeGroup call after the first goes to the sub-chart.
                    if (((BarRecord) recordBase2).isHorizontal()) {
                        if (chartModel2 != null) {
                            chartModel2.addTypeGroup(0, recordBase2);
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    } else if (chartModel2 != null) {
                        chartModel2.addTypeGroup(3, recordBase2);
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    }
                } else if (recordBase2 instanceof LineRecord) {
                    if (chartModel2 != null) {
                        chartModel2.addTypeGroup(1, recordBase2);
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    }
                } else if (recordBase2 instanceof SurfaceRecord) {
                    if (chartModel2 != null) {
                        chartModel2.addTypeGroup(13, recordBase2);
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    }
                } else if (recordBase2 instanceof CrtLineRecord) {
                    // Only line type 1 adds a type group; other CrtLine records are ignored.
                    if (chartModel2 != null && ((CrtLineRecord) recordBase2).getLineType() == 1) {
                        chartModel2.addTypeGroup(6, recordBase2);
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    }
                } else if (recordBase2 instanceof PieRecord) {
                    if (chartModel2 != null) {
                        final PieRecord pieRecord = (PieRecord) recordBase2;
                        // Hole size 0 gives type 2 and 10 to 90 gives type 7; for example 50 gives
                        // 7, while 5 or 95 throws IllegalArgumentException.
                        if (pieRecord.getDoughnutCenterHoleSize() == 0) {
                            chartModel2.addTypeGroup(2, recordBase2);
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        } else {
                            if (pieRecord.getDoughnutCenterHoleSize() < 10 || pieRecord.getDoughnutCenterHoleSize() > 90) {
                                throw new IllegalArgumentException("Wrong data in PieRecord! field_2_pcDonut field must be 0 or in interval 10-90!");
                            }
                            chartModel2.addTypeGroup(7, recordBase2);
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    }
                } else if (recordBase2 instanceof PieFormatRecord) {
                    // A zero explode value is ignored. A nonzero value is stored for one point of
                    // the last series when the current DataFormat has a series number of at least
                    // 0; otherwise it becomes the chart-level pieExplodeRecord.
                    if (((PieFormatRecord) recordBase2).getPcExplode() != 0) {
                        short pointNumber3;
                        if (chartModel2.currentDataFormat != null && chartModel2.currentDataFormat.getSeriesNumber() >= 0) {
                            pointNumber3 = chartModel2.currentDataFormat.getPointNumber();
                        } else {
                            pointNumber3 = -1;
                        }
                        if (pointNumber3 != -1) {
                            final SeriesModel series6 = chartModel2.series.get(chartModel2.series.size() - 1);
                            if (series6.pieExplodes == null) {
                                series6.pieExplodes = new HashMap<>();
                            }
                            series6.pieExplodes.put((int) pointNumber3, recordBase2);
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                            continue;
                        }
                        chartModel2.pieExplodeRecord = recordBase2;
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    }
                } else if (recordBase2 instanceof AreaRecord) {
                    if (chartModel2 != null) {
                        chartModel2.addTypeGroup(4, recordBase2);
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    }
                } else if (recordBase2 instanceof ScatterRecord) {
                    if (chartModel2 != null) {
                        // A scatter record with bubbles gives type 8, and one without gives type
                        // 5.
                        if (((ScatterRecord) recordBase2).isBubbles()) {
                            chartModel2.addTypeGroup(8, recordBase2);
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        } else {
                            chartModel2.addTypeGroup(5, recordBase2);
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    }
                } else if (recordBase2 instanceof RadarRecord) {
                    if (chartModel2 != null) {
                        chartModel2.addTypeGroup(9, recordBase2);
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    }
                } else if (recordBase2 instanceof RadarAreaRecord) {
                    if (chartModel2 != null) {
                        chartModel2.addTypeGroup(10, recordBase2);
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    }
                } else if (recordBase2 instanceof BopPopRecord) {
                    if (chartModel2 != null) {
                        // Subtype 2 gives type 12 and subtype 1 gives type 11; other subtypes add
                        // no type group.
                        final byte subType = ((BopPopRecord) recordBase2).getChartSubType();
                        if (subType == 2) {
                            chartModel2.addTypeGroup(12, recordBase2);
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        } else if (subType == 1) {
                            chartModel2.addTypeGroup(11, recordBase2);
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    }
                } else if (recordBase2 instanceof ObjectLinkRecord) {
                    final short anchorId = ((ObjectLinkRecord) recordBase2).getAnchorId();
                    // Anchor 3 titles the primary category axis, 2 the primary value axis, 1 the
                    // chart, and 4 appends the text to the last series. Each needs a pending text,
                    // and anchors 2 and 3 need the matching axis.
                    if (anchorId == 3) {
                        if (chartModel2.currentText != null) {
                            final Label chartTitle = new Label(chartModel2);
                            chartTitle.text = chartModel2.currentText.getText();
                            chartModel2.primaryCategoryAxis.title = chartTitle;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    } else if (anchorId == 2) {
                        if (chartModel2.currentText != null) {
                            final Label chartTitle2 = new Label(chartModel2);
                            chartTitle2.text = chartModel2.currentText.getText();
                            chartModel2.primaryValueAxis.title = chartTitle2;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    } else if (anchorId == 1) {
                        if (chartModel2.currentText != null) {
                            if (chartModel2.chartTitle == null) {
                                chartModel2.chartTitle = new Label(chartModel2);
                            }
                            SeriesModel lastSeries2;
                            if (chartModel2.series.size() > 0) {
                                lastSeries2 = chartModel2.series.get(chartModel2.series.size() - 1);
                            } else {
                                lastSeries2 = null;
                            }
                            String text;
                            if (lastSeries2 != null && lastSeries2.texts.size() > 0) {
                                text = ((SeriesTextRecord) lastSeries2.texts.get(lastSeries2.texts.size() - 1)).getText();
                            } else {
                                text = null;
                            }
                            // When the pending text equals the last text of the last series, the
                            // title takes the first text of the first series instead. For example,
                            // a pending "Q4" that equals the last series' "Q4" makes the title
                            // whatever the first series' first text is.
                            if (text != null && chartModel2.currentText.getText().equals(text) && chartModel2.series.get(0).texts.size() > 0) {
                                chartModel2.chartTitle.text = ((SeriesTextRecord) chartModel2.series.get(0).texts.get(0)).getText();
                            } else {
                                chartModel2.chartTitle.text = chartModel2.currentText.getText();
                            }
                            // Index and order at -1 mean unset; they are then filled from the kept
                            // PosRecord's X1 and Y1, so such a record must have been seen.
                            if (chartModel2.chartTitle.index == -1.0) {
                                chartModel2.chartTitle.index = chartModel2.position.getX1();
                            }
                            if (chartModel2.chartTitle.order == -1.0) {
                                chartModel2.chartTitle.order = chartModel2.position.getY1();
                            }
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                        }
                    } else {
                        if (anchorId == 4) {
                            if (chartModel2.currentText != null) {
                                chartModel2.series.get(chartModel2.series.size() - 1).texts.add(chartModel2.currentText);
                            }
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                            continue;
                        }
                    }
                } else {
                    if (recordBase2 instanceof BeginRecord) {
                        // recordBase is the record just before this one, because of the assignment
                        // at the end of the loop; only a Begin that directly follows a DataFormat
                        // opens a data-format block.
                        if (recordBase != null && recordBase instanceof DataFormatRecord) {
                            XlsChartModel.parentContainerRecord = recordBase;
                            recordBase = recordBase2;
                        }
                    } else if (recordBase2 instanceof EndRecord) {
                        // Point -1 applies the buffered formats to the series at the format's
                        // series index: area only when missing, line always, labels only when
                        // missing. Point 0 with series index 0 fills missing area and line formats
                        // in every series.
                        if (XlsChartModel.parentContainerRecord instanceof DataFormatRecord) {
                            if (chartModel2.currentDataFormat.getPointNumber() == -1) {
                                final short seriesIndex2 = chartModel2.currentDataFormat.getSeriesIndex();
                                if (seriesIndex2 >= 0 && seriesIndex2 < chartModel2.series.size()) {
                                    final SeriesModel series7 = chartModel2.series.get(seriesIndex2);
                                    if (chartModel2.dataAreaFormat != null && series7.getAreaFormat() == null) {
                                        series7.areaFormat = chartModel2.dataAreaFormat;
                                    }
                                    if (chartModel2.dataLineFormat != null) {
                                        series7.lineFormat = chartModel2.dataLineFormat;
                                    }
                                    if (chartModel2.seriesLabels != null && series7.labels == null) {
                                        series7.labels = chartModel2.seriesLabels;
                                    }
                                }
                            } else if (chartModel2.currentDataFormat.getPointNumber() == 0 && chartModel2.currentDataFormat.getSeriesIndex() == 0) {
                                for (final SeriesModel next4 : chartModel2.series) {
                                    if (next4.getAreaFormat() == null) {
                                        next4.areaFormat = chartModel2.dataAreaFormat;
                                    }
                                    if (next4.lineFormat == null) {
                                        next4.lineFormat = chartModel2.dataLineFormat;
                                    }
                                }
                            }
                        }
                        // The buffers are cleared on every EndRecord, whether or not a data-format
                        // block was open.
                        XlsChartModel.parentContainerRecord = null;
                        chartModel2.dataAreaFormat = null;
                        chartModel2.dataLineFormat = null;
                        chartModel2.seriesLabels = null;
                        Object o = recordBase2;
                        recordBase = (RecordBase) o;
                    } else if (recordBase2 instanceof SeriesLabelsRecord) {
                        final SeriesLabelsRecord seriesLabels = (SeriesLabelsRecord) recordBase2;
                        if (chartModel2 != null) {
                            chartModel2.seriesLabels = seriesLabels;
                            Object o = recordBase2;
                            recordBase = (RecordBase) o;
                            continue;
                        }
                    }
                    Object o = recordBase2;
                    recordBase = (RecordBase) o;
                }
            }
            // Every iteration that does not continue ends here, so recordBase always holds the
            // previous record when the next one is examined; the branches that continue set it
            // themselves first.
            recordBase = recordBase2;
        }
        // The last chart is emitted even when no type group gave it a chartType.
        if (chartModel2 != null) {
            ChartFactory.getInstance();
            list.add(ChartFactory.create(chartModel2, worksheet));
        }
        return list;
    }

    // A second chart type group on the same chart becomes a sub-chart sharing the series list.
    private void addTypeGroup(final int chartType, final RecordBase typeRecord) {
        // A third type group replaces the existing sub-chart. groupIndex 1 makes the sub-chart
        // list only series whose chartGroupIndex is 1.
        if (this.chartType == -1) {
            this.chartType = chartType;
            this.typeRecord = typeRecord;
        } else {
            (this.subChart = new XlsChartModel(this.chartRecord)).chartType = chartType;
            this.subChart.typeRecord = typeRecord;
            this.subChart.groupIndex = 1;
            this.subChart.series = this.series;
            this.subChart.parentChart = this;
        }
    }

    @Override
    public final long getSize() {
        return this.fOffset;
    }

    @Override
    public final SheetData getSheetModel() {
        return this.sheet;
    }

    @Override
    public final ChartColorInfo getFillColors() {
        return ChartColorInfo.of(this.chartArea);
    }

    /**
     * getBorderInfo returns the primary category axis, getBorder the primary value axis, and
     * getPlotBorder the secondary value axis.
     */
    @Override
    public final ChartElementInfo getBorderInfo() {
        return this.primaryCategoryAxis;
    }

    /**
     * A main chart reaches its sub-chart through getParentFrame, and the sub-chart gets back
     * through getNextFrame.
     */
    @Override
    public final ChartFrame getParentFrame() {
        return this.subChart;
    }

    @Override
    public final LabelInfo getLabelInfo() {
        return this.chartTitle;
    }

    @Override
    public final BorderedBox getTextBox() {
        // A new LegendRecordBox is built on each call; it returns null when the chart has no
        // legend.
        return this.legend == null ? null : new LegendRecordBox(this.legend, this.legendLine, this);
    }

    @Override
    public final LineFormat getLineFormat() {
        return RecordLineFormat.of(this.chartLine);
    }

    @Override
    public final ChartShadowInfo getShadow() {
        return this.plotArea;
    }

    public final RecordBase getPieExplodeRecord() {
        return this.pieExplodeRecord;
    }

    /**
     * Requires a sub-chart. The sub-chart shares this chart's primary category axis, takes this
     * chart's secondary value axis as its primary value axis, and keeps its own secondary axes and
     * type record.
     */
    public final void copyStateToSubChart() {
        this.subChart.chartRecord = this.chartRecord;
        this.subChart.cachedX = this.cachedX;
        this.subChart.cachedY = this.cachedY;
        this.subChart.width = this.width;
        this.subChart.height = this.height;
        this.subChart.titleFormat = this.titleFormat;
        this.subChart.chartTitle = this.chartTitle;
        this.subChart.series = this.series;
        this.subChart.primaryCategoryAxis = this.primaryCategoryAxis;
        this.subChart.primaryValueAxis = this.secondaryValueAxis;
        this.subChart.legend = this.legend;
        this.subChart.legendLine = this.legendLine;
        this.subChart.chartArea = this.chartArea;
        this.subChart.chartLine = this.chartLine;
        this.subChart.plotArea = this.plotArea;
        this.subChart.sheet = this.sheet;
        this.subChart.serFormat = this.serFormat;
    }

    @Override
    public final void setIndex(final int width) {
        // Overwrites the width cache, so getWidth returns this value instead of decoding the
        // ChartRecord.
        this.width = width;
    }

    @Override
    public final boolean isAnchored() {
        // True only when a second type group created a sub-chart.
        return this.subChart != null;
    }

    @Override
    public final int getFrameCount() {
        return this.xOffset;
    }

    @Override
    public final ArrayList getChildren2() {
        final ArrayList<SeriesModel> list = new ArrayList<SeriesModel>();
        for (int i = 0; i < this.series.size(); ++i) {
            final SeriesModel series = this.series.get(i);
            // Example: a series with chartGroupIndex 1 appears only in the sub-chart's list, and
            // one with 0 appears only in the main chart's list.
            if (series.chartGroupIndex == this.groupIndex) {
                list.add(series);
            }
        }
        return list;
    }

    @Override
    public final int getDepth() {
        return this.yOffset;
    }

    @Override
    public final long getTimestamp() {
        return this.sizeG;
    }

    @Override
    public final ChartElementInfo getBorder() {
        return this.primaryValueAxis;
    }

    @Override
    public final ChartFrame getNextFrame() {
        return this.parentChart;
    }

    @Override
    public final boolean isVisible() {
        // Always false, whatever the chart's content.
        return false;
    }

    @Override
    public final int getColumnIndex() {
        return this.zOffset;
    }

    @Override
    public final long getDuration() {
        return this.sizeH;
    }

    @Override
    public final ChartElementInfo getPlotBorder() {
        return this.secondaryValueAxis;
    }

    @Override
    public final void setDepth(final int xOffset) {
        this.xOffset = xOffset;
    }

    @Override
    public final int getRowCount() {
        return this.eOffset;
    }

    @Override
    public final long getLength() {
        return this.sizeI;
    }

    @Override
    public final void setWidthValue(final int yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public final void setTop(final int height) {
        this.height = height;
    }

    @Override
    public final void setLeft(final int zOffset) {
        this.zOffset = zOffset;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final XlsChartModel chartModel2 = (XlsChartModel) o;
        // Equality depends only on the four geometry fields and the class; hashCode mixes the
        // offset and size fields instead.
        return this.height == chartModel2.height && this.width == chartModel2.width && this.cachedX == chartModel2.cachedX && this.cachedY == chartModel2.cachedY;
    }

    @Override
    public final void setBottom(final int eOffset) {
        this.eOffset = eOffset;
    }

    // Chart dimensions are stored as 16.16 fixed-point values.
    @Override
    public final int getHeight() {
        // The high 16 bits are the integer part and the low 16 bits are the fraction, which is
        // always below 1, so the cast keeps the integer part of non-negative values. For example,
        // 0x00C88000 is 200 plus 0.5, which gives 200.
        if (this.height == -1) {
            final int x = this.chartRecord.getHeight();
            this.height = (int) (((~0xffff & x) >> 16) + (x & 0xffff) / 65536.0);
        }
        return this.height;
    }

    @Override
    public final int getWidth() {
        if (this.width == -1) {
            final int x = this.chartRecord.getWidth();
            this.width = (int) (((~0xffff & x) >> 16) + (x & 0xffff) / 65536.0);
        }
        return this.width;
    }

    /**
     * Hashes the eight offset and size fields with the usual multiply-by-31 chain.
     */
    @Override
    public int hashCode() {
        int result = 31 + this.xOffset;
        result = 31 * result + this.zOffset;
        result = 31 * result + this.yOffset;
        result = 31 * result + this.eOffset;
        result = 31 * result + this.fOffset;
        result = 31 * result + this.sizeH;
        result = 31 * result + this.sizeG;
        result = 31 * result + this.sizeI;
        return result;
    }
}
