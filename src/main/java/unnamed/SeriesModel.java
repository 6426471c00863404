/*
 * Holds one BIFF chart series: the record formats the chart parser stores in its public fields,
 * plus values and category names read lazily from the chart's SeriesGroup cache. The first call to
 * getAttributes2, getProperties or getFlags runs readCache, which fills both TreeMaps once; later
 * calls return those same maps, keyed and ordered by row. The cache column is seriesNumber - 1, so
 * seriesNumber must be set before that first call. Colours, line style, labels and explosion come
 * straight from the stored records, with null meaning the record was absent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.hssf.record.GelFrameRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.MarkerFormatRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.PieFormatRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.chart.AreaFormatRecord;
import org.apache.poi.hssf.record.chart.LineFormatRecord;
import org.apache.poi.hssf.record.chart.LinkedDataRecord;
import org.apache.poi.hssf.record.chart.SeriesLabelsRecord;
import org.apache.poi.hssf.record.chart.SeriesRecord;
import org.apache.poi.hssf.record.chart.SeriesTextRecord;

/**
 * One series of a BIFF chart: its Series record, the formats XlsChartModel hands it while parsing,
 * and its values and category names, read from the chart's data cache (column = series number - 1).
 */
public final class SeriesModel implements ChartSeriesData {

    private final XlsChartModel chart;
    private final SeriesRecord record;
    private final WorksheetModel sheet;
    public int seriesNumber;
    public int chartGroupIndex;
    public final ArrayList texts = new ArrayList();
    public HashMap<Integer, GelFrameRecord> gelFrames;
    public MarkerFormatRecord markerFormat;
    public LinkedDataRecord categoryLink;
    public LinkedDataRecord valueLink;
    public LinkedDataRecord seriesTitleLink;
    public AreaFormatRecord areaFormat;
    public HashMap<Integer, AreaFormatRecord> pointAreaFormats;
    public HashMap<Integer, RecordBase> pieExplodes;
    public SeriesLabelsRecord labels;
    public LineFormatRecord lineFormat;
    private TreeMap<Integer, Double> values;
    private TreeMap<Integer, String> categories;

    public SeriesModel(XlsChartModel chart, SeriesRecord record, WorksheetModel sheet) {
        this.chart = chart;
        this.record = record;
        this.sheet = sheet;
    }

    public AreaFormatRecord getAreaFormat() {
        return areaFormat;
    }

    // Reads the cache once: values from the cells under index 1, names from those under index 2.
    private void readCache() {
        // Once values is non-null the cache is never reread, so a later change to seriesNumber or
        // to chart.seriesGroup is not reflected.
        if (values != null) {
            return;
        }
        values = new TreeMap<Integer, Double>();
        categories = new TreeMap<Integer, String>();
        SeriesGroup group = chart.seriesGroup;
        // Without a data cache both maps stay empty rather than null, so the getters that return
        // them never return null.
        if (group == null) {
            return;
        }
        // Series numbers start at 1 and cache columns at 0: series 3 reads column 2.
        int column = seriesNumber - 1;
        // Only NumberRecords in labelRecords count as values; a second cell on the same row
        // replaces the first in the TreeMap.
        for (Record r : group.labelRecords) {
            if (r instanceof NumberRecord && ((NumberRecord) r).getColumn() == column) {
                values.put(((NumberRecord) r).getRow(), ((NumberRecord) r).getValue());
            }
        }
        for (Record r : group.numberRecords) {
            if (r instanceof LabelRecord && ((LabelRecord) r).getColumn() == column) {
                categories.put(((LabelRecord) r).getRow(), ((LabelRecord) r).getValue());
            } else if (r instanceof NumberRecord && ((NumberRecord) r).getColumn() == column) {
                double v = ((NumberRecord) r).getValue();
                // Whole numbers lose their fraction so category names read cleanly: 2019.0 becomes
                // "2019", while 2.5 stays "2.5".
                categories.put(((NumberRecord) r).getRow(), v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v));
            }
        }
    }

    @Override
    public String getName() {
        return null;
    }

    /** The series name: its first text, or "Series" and its number. */
    @Override
    public String getFormula() {
        // The first text is cast to SeriesTextRecord; with no texts, series 2 is named "Series2".
        return texts.size() > 0 ? ((SeriesTextRecord) texts.get(0)).getText() : "Series" + seriesNumber;
    }

    @Override
    public ColorInfo getDefaultColors() {
        return ChartColorInfo.of(areaFormat);
    }

    @Override
    public ColorInfo getColorsAt(int j) {
        // Returns null when there are no per-point formats; a point missing from the map passes
        // null on to ChartColorInfo.of.
        return pointAreaFormats == null ? null : ChartColorInfo.of(pointAreaFormats.get(j));
    }

    @Override
    public Map getAttributes2() {
        readCache();
        return categories;
    }

    @Override
    public Map getProperties() {
        readCache();
        return values;
    }

    @Override
    public LineFormat getLineStyle() {
        return RecordLineFormat.of(lineFormat);
    }

    /** Markers are shown unless the marker format says none (type 0). */
    @Override
    public boolean isStacked() {
        return markerFormat == null || markerFormat.getMarkerType() != 0;
    }

    @Override
    public int[] getSeriesValues(int j) {
        return BaseChartRenderer.paletteTriplet(j);
    }

    /** True unless the line pattern is none (5). */
    @Override
    public boolean isDirty() {
        return lineFormat == null || lineFormat.getLinePattern() != 5;
    }

    @Override
    public DataLabelOptions getLabelOptions() {
        final SeriesLabelsRecord l = labels;
        if (l == null) {
            return null;
        }
        return new DataLabelOptions() {
            // Either percent flag turns percentages on, and the series name is never shown.
            public boolean isShowPercentage() { return l.isShowPercent() || l.isLabelAsPercentage(); }
            public boolean isShowSeriesName() { return false; }
            public boolean isShowCategoryName() { return l.isShowLabel(); }
            public boolean isShowValue() { return l.isShowActual(); }
        };
    }

    /** How far point j is moved out, in percent, or -1 when it has no format of its own. */
    @Override
    public int getPointExplosion(int j) {
        RecordBase r = pieExplodes == null ? null : pieExplodes.get(j);
        return r instanceof PieFormatRecord ? ((PieFormatRecord) r).getPcExplode() : -1;
    }

    @Override
    public int getSeriesCount() {
        // Returns the zero-based series index: series 1 gives 0.
        return seriesNumber - 1;
    }

    @Override
    public short getFlags() {
        readCache();
        // The point count is the larger of the Series record's value count and the cached values:
        // a record of 4 with 6 cached rows gives 6.
        return (short) Math.max(record.getNumValues(), values.size());
    }
}
