/*
 * Holds one parsed chart series and answers the ChartSeriesData queries from it. While parsing,
 * parseFlag picks which part of the series the next putValue and setFormat calls fill: 0 the
 * title, 1 category labels, 2 numeric values, 3 additional values. The caller must therefore set
 * parseFlag before each group of calls. Values are kept in TreeMaps keyed by Integer point index,
 * so they iterate in ascending point order. Per-point settings come from DataPoint children, which
 * getDataPointMap indexes lazily for getPointExplosion and getColorsAt; label options fall back to
 * the owning Chart when the series has none.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public final class ChartSeries extends XmlElement implements ChartSeriesData {

    private String categoriesFormat;
    private String valuesFormat;
    private String addvaluesFormat;
    public String categoriesFormula;
    public String valuesFormula;
    public String addvaluesFormula;
    public int index;
    /**
     * Starts at 0, so putValue writes the title until a parser changes the flag.
     */
    public byte parseFlag = 0;
    private DataLabelProperties labelProperties;
    private Map addvalues = new TreeMap();
    private Map categories = new TreeMap();
    Chart xpoichart;
    /**
     * Thirty RGB triples with components from 0 to 255, picked by index in getSeriesValues.
     */
    protected int[][] AUTO_SERIE_COLORS_2007 = {{79, 129, 189}, {192, 80, 77}, {155, 187, 89},
            {90, 66, 115}, {49, 123, 148}, {181, 107, 49},
            {66, 107, 165}, {165, 66, 66}, {132, 156, 74},
            {107, 82, 140}, {57, 148, 173}, {214, 123, 57},
            {74, 123, 181}, {181, 74, 74}, {148, 181, 82},
            {123, 90, 156}, {66, 165, 189}, {239, 140, 66},
            {115, 148, 198}, {206, 115, 115}, {173, 198, 123},
            {148, 132, 173}, {115, 181, 206}, {255, 165, 107},
            {165, 181, 214}, {214, 165, 165}, {198, 214, 165},
            {181, 173, 198}, {165, 206, 222}, {255, 189, 156}};
    public String marker;
    public ChartShapeProperties spPr;
    public DataPoint dPt;
    public short numValues;
    public ChartLineFormat lineFormat;
    private Map values = new TreeMap();
    public int order = 0;
    private String title;

    private HashMap dPtList; // Caches data points by their index

    public ChartSeries(XmlPullParser parser, Chart xpoichart) {
        super(parser);
        this.xpoichart = xpoichart;
    }

    // Builds the data point map on first use
    private HashMap getDataPointMap() {
        // Built once, so DataPoint children added after the first call are not picked up; when two
        // points share an idx value, the later child replaces the earlier one.
        if (dPtList == null) {
            dPtList = new HashMap();
            for (int i = 0; i < getChildren().size(); i++) {
                if (this.getChildren().get(i) instanceof DataPoint) {
                    DataPoint point = (DataPoint) this.getChildren().get(i);
                    // The val attribute must parse as an int, otherwise NumberFormatException
                    // reaches the caller of getPointExplosion or getColorsAt.
                    int pointIndex = Integer.parseInt(point.idx.getAttribute("val"));
                    dPtList.put(pointIndex, point);
                }
            }
        }
        return dPtList;
    }

    @Override
    public final int getSeriesCount() {
        return this.order;
    }

    @Override
    public final int getPointExplosion(int pointIndex) {
        HashMap points = getDataPointMap();
        if (points != null) {
            DataPoint point = (DataPoint) points.get(pointIndex);
            if (point != null) {
                return point.explosion;
            }
        }
        // Returns -1 both when no DataPoint has this index and when the point keeps its default
        // explosion.
        return -1;
    }

    @Override
    public final ColorInfo getDefaultColors() {
        return spPr;
    }

    @Override
    public final ColorInfo getColorsAt(int pointIndex) {
        HashMap points = getDataPointMap();
        if (points != null) {
            DataPoint point = (DataPoint) points.get(pointIndex);
            if (point != null) {
                return point.spPr;
            }
        }
        // Null means the point has no override; getDefaultColors gives the series-wide shape
        // properties.
        return null;
    }

    @Override
    public final DataLabelOptions getLabelOptions() {
        // The chart-level options apply until getOrCreateLabelProperties gives this series its
        // own.
        return this.labelProperties == null ? this.xpoichart.getLabelProperties() : this.labelProperties;
    }

    @Override
    public final LineFormat getLineStyle() {
        return this.lineFormat;
    }

    @Override
    public final String getFormula() {
        // For example, an untitled series with index 2 yields "Series2".
        return this.title != null ? this.title : "Series" + this.index;
    }

    @Override
    public final Map getProperties() {
        return this.values;
    }

    @Override
    public final short getFlags() {
        return this.numValues;
    }

    public final void putValue(String key, String value) {
        switch (this.parseFlag) {
            case 0:
                this.title = value;
                break;
            case 1:
                String text = value;
                if (this.categoriesFormat != null) {
                    if (CellUtils.isDateFormat(-1, this.categoriesFormat)) {
                        // Lowercase m becomes M, the month letter in SimpleDateFormat, and the
                        // converted pattern is stored back; the value is read as a serial date
                        // number.
                        this.categoriesFormat = this.categoriesFormat.replace('m', 'M');
                        text = new SimpleDateFormat(this.categoriesFormat, Locale.getDefault()).
                                format(CellUtils.toDate(Double.parseDouble(value), false));
                    }
                }

                // The key must parse as an integer, or NumberFormatException escapes.
                this.getAttributes2().put(new Integer(key), text);
                break;
            case 2:
                try {
                    // A value that doesn't parse as a number is dropped here, while case 3 lets
                    // the same NumberFormatException propagate.
                    this.getProperties().put(new Integer(key), new Double(value));
                } catch (Exception e) {
                }
                break;
            case 3:
                this.addvalues.put(new Integer(key), new Double(value));
        }

    }

    /**
     * Each target keeps its first format unless isFormat forces a replacement; flags 0 and 2 both
     * write valuesFormat.
     */
    public final void setFormat(String format, boolean isFormat) {
        switch (this.parseFlag) {
            case 1:
                if (isFormat || this.categoriesFormat == null) {
                    this.categoriesFormat = format;
                }
                break;
            case 3:
                if (isFormat || this.addvaluesFormat == null) {
                    this.addvaluesFormat = format;
                }
                break;
            default:
                if (isFormat || this.valuesFormat == null) {
                    this.valuesFormat = format;
                }
        }

    }

    @Override
    public final boolean isStacked() {
        // Same as marker not equal to "none", so a missing marker counts as true.
        return marker == null || !"none".equals(marker);
    }

    @Override
    public final int[] getSeriesValues(int colorIndex) {
        // Indices 30 and above fall back to the first colour, e.g. 31 gives {79, 129, 189}; the
        // index must not be negative.
        return colorIndex < this.AUTO_SERIE_COLORS_2007.length ? this.AUTO_SERIE_COLORS_2007[colorIndex] : this.AUTO_SERIE_COLORS_2007[0];
    }

    @Override
    public final String getName() {
        return this.valuesFormat;
    }

    @Override
    public final Map getAttributes2() {
        return this.categories;
    }

    /**
     * Once created, these options replace the chart-level ones in getLabelOptions.
     */
    public final DataLabelOptions getOrCreateLabelProperties() {
        if (this.labelProperties == null) {
            this.labelProperties = new DataLabelProperties();
        }

        return this.labelProperties;
    }

    @Override
    public final boolean isDirty() {
        LineFormat format = this.lineFormat;
        // True when there is no line format or its pattern isn't 5.
        return format != null ? format.getLinePattern() != 5 : true;
    }
}
