/*
 * Base for chart drawing helpers that share one chart model, one chart style and a scale factor,
 * plus paints and a text measurer held in static fields. The public constructor builds the static
 * paints only on the first instance, then calls the subclass's initPaints with the scale, so
 * subclasses can already read data and chartStyle there. Static helpers pick series, line and
 * foreground colours from RGB triplets and fall back to the series palette when formatting is
 * automatic or malformed. getDataLabels turns each point into comma-joined label text, and
 * drawText and drawMarkers draw scaled text and square markers.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import java.math.BigDecimal;
import java.text.Format;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public abstract class ChartRenderer {

    /**
     * Guards the one-time setup of the static paints and measurer; once true, later instances
     * reuse them, so any change to those paints affects every renderer.
     */
    private static boolean        commonInited               = false;
    /**
     * Grey used only for gridlineBorderPaint.
     */
    private static int            DEFAULT_CHART_AREA_BORDER_COLOR = Color.rgb(132, 130, 132);
    protected static Paint        defaultBorderPaint;
    protected static Paint        gridlineBorderPaint;
    protected static TextMeasurer measureTextHelper;

    protected float               scale;
    protected ChartModel          data;
    protected ChartFrame          chartStyle;
    /**
     * -1 means no override, and getSeriesIndex then uses the model's default series index;
     * setSeriesIndex stores any other value as given.
     */
    private int                   forcedSeriesIndex          = -1;

    protected abstract void initPaints(float scale);

    /**
     * Reuses the same model and style references and the scale of copyFrom; initPaints still runs
     * again for the new subclass.
     */
    public ChartRenderer(ChartRenderer copyFrom) {
        this(copyFrom.data, copyFrom.chartStyle, copyFrom.scale);
    }

    public ChartRenderer(ChartModel data, ChartFrame chartStyle, float size) {
        this(chartStyle, size);
        this.data = data;
        if (!commonInited) {
            defaultBorderPaint = new Paint();
            defaultBorderPaint.setColor(Color.BLACK);
            defaultBorderPaint.setAntiAlias(false);
            defaultBorderPaint.setStyle(Style.STROKE);

            gridlineBorderPaint = new Paint();
            gridlineBorderPaint.setAntiAlias(false);
            gridlineBorderPaint.setColor(DEFAULT_CHART_AREA_BORDER_COLOR);
            gridlineBorderPaint.setStyle(Style.STROKE);

            measureTextHelper = new TextMeasurer();
            commonInited = true;
        }
        // Called after data, chartStyle and scale are assigned because subclasses read data here;
        // since it runs inside the base constructor, subclass field initializers have not run yet
        // at this point.
        initPaints(size);
    }

    private ChartRenderer(ChartFrame chartStyle, float size) {
        this.chartStyle = chartStyle;
        this.scale = size;
    }

    protected final float getScale() {
        return scale;
    }

    /**
     * Adds the absolute values of entries keyed 0 to getFlags()-1 and skips null ones, e.g. 3, -2
     * and null give 5.0; a count of zero or less gives 0.0.
     */
    public static double sumOfValues(ChartSeriesData series) {
        Map properties = series.getProperties();

        double sum = 0.0;
        for (int i = 0; i < series.getFlags(); i++) {
            if (properties.get(i) != null)
                sum += Math.abs(((Double) properties.get(i)).doubleValue());
        }
        return sum;
    }

    /**
     * Returns null when the series has no label options; otherwise one string per point index,
     * possibly empty, built from the series formula, category name, formatted value and percentage
     * in that order, with ", " only between non-empty parts.
     */
    public final ArrayList getDataLabels(ChartSeriesData series) {

        DataLabelOptions custom = series.getLabelOptions();
        if (custom == null)
            return null;

        double sum = sumOfValues(series);

        Map properties = series.getProperties();

        String[] cats;
        // ColumnChartType extends BarChartType but takes the category names like every other
        // chart.
        if (this.chartStyle instanceof BarChartType && !(this.chartStyle instanceof ColumnChartType))
            cats = this.data.seriesNames; // label list comes from the seriesNames field
        else
            cats = this.data.categoryNames;

        // Names per point by integer division; with 6 names and 3 points nCat is 2, so point i
        // reads cats[i+1]. Falls back to 1 when there are no names or no points, which avoids
        // dividing by zero.
        int nCat = cats != null && series.getFlags() > 0 ? cats.length / series.getFlags() : 1;
        ArrayList labels = new ArrayList();

        for (int i = 0; i < series.getFlags(); i++) {

            String label = "";

            if (custom.isShowSeriesName()) {
                if (series.getFormula() != null)
                    label += series.getFormula();
            }

            if (custom.isShowCategoryName()) {
                // The name is left out when its index falls outside the list.
                if (cats != null && i + nCat - 1 >= 0 && i + nCat - 1 < cats.length) {
                    if (!label.equals(""))
                        label += ", ";
                    label += cats[nCat + i - 1];
                }
            }

            if (custom.isShowValue()) {
                if (properties.get(i) != null) {
                    if (!label.equals("")) {
                        label += ", ";
                    }
                    // A formatter is requested for each value using the series name and default
                    // locale; if it returns null the Double's own text is appended instead.
                    DataFormatter dataFormatter = new DataFormatter();
                    Format formatter = dataFormatter.format((Double) properties.get(i), 0, series.getName(), Locale.getDefault());
                    if (formatter != null) {
                        label += formatter.format(properties.get(i));
                    } else {
                        label += properties.get(i);
                    }
                }
            }

            if (custom.isShowPercentage() && properties.get(i) != null) {
                // Signed value over the absolute sum, or 0 when the sum is zero. E.g. values 1 and
                // 2: 100/3 = 33.33, raised to one decimal as 33.4, then Math.round gives 33, so
                // "33%" is appended.
                double percentValue = sum != 0.0 ? (Double) properties.get(i) * 100.0 / sum : 0.0;
                BigDecimal decimal = new BigDecimal(percentValue);
                decimal = decimal.setScale(1, BigDecimal.ROUND_CEILING);
                if (!label.equals("")) {
                    label += ", ";
                }
                label += Math.round(decimal.doubleValue()) + "%";
            }
            labels.add(label);
        }
        return labels;
    }

    /**
     * Starts from the palette colour at the series' own index when getSeriesCount() is not -1,
     * else at the given index; an explicit line colour replaces it only if the format exists, has
     * a triplet, its pattern is not 5, it is not automatic and the triplet has exactly three
     * entries.
     */
    public static int getLineColor(int index, ChartSeriesData series) {
        LineFormat linecolor = series.getLineStyle();
        index = series.getSeriesCount() != -1 ? series.getSeriesCount() : index;
        int[] fillColor = series.getSeriesValues(index);
        int areaColor = Color.rgb(fillColor[0], fillColor[1], fillColor[2]);

        boolean isAuto = (linecolor == null || linecolor.getLineColorTriplet() == null || linecolor.getLinePattern() == 5 || linecolor.isAuto());

        if (!isAuto) {
            int[] c = linecolor.getLineColorTriplet();
            if (isValidTriplet(c)) {
                areaColor = Color.rgb(c[0], c[1], c[2]);
            }
        }
        return areaColor;
    }

    /**
     * The palette index switches to the series' own index only when flag is true and
     * getSeriesCount() is not -1. A per-point ColorInfo at index overrides the series default, and
     * its foreground triplet wins unless it is automatic or not three entries long.
     */
    public static int getForegroundColor(int index, ChartSeriesData series, boolean flag) {
        int[] fillColor = series.getSeriesValues(series.getSeriesCount() != -1 && flag ? series.getSeriesCount() : index);
        int areaColor = Color.rgb(fillColor[0], fillColor[1], fillColor[2]);

        // default point set
        ColorInfo colorInfo = series.getDefaultColors();
        // point level color overrides the default
        ColorInfo pointColorInfo = series.getColorsAt(index);
        if (pointColorInfo != null) {
            colorInfo = pointColorInfo;
        }

        boolean isAuto = (colorInfo == null || colorInfo.isAutomatic());

        if (!isAuto) {
            // get the color for point
            int c[] = colorInfo.getForegroundColorTriplet();
            if (isValidTriplet(c)) {
                areaColor = Color.rgb(c[0], c[1], c[2]);
            }
        }
        return areaColor;
    }

    /**
     * Accepts any non-null array of exactly three entries; the component values themselves are not
     * checked.
     */
    private static boolean isValidTriplet(int[] isAuto) {
        return isAuto != null && isAuto.length == 3;
    }

    public static int getSeriesColor(int index, ChartSeriesData series) {
        // default color for each element
        int[] fillColor = series.getSeriesValues(index);
        return Color.rgb(fillColor[0], fillColor[1], fillColor[2]);
    }

    protected final int getCategoryCount() {
        return this.data.getCategoryCount();
    }

    protected final int getSeriesIndex() {
        return (forcedSeriesIndex == -1) ? this.data.getDefaultSeriesIndex() : forcedSeriesIndex;
    }

    /**
     * Scans every series under the model's root frame for the largest value at categoryIndex,
     * starting from 0.0, so all-negative or absent values give 0.0. The index is bounded by each
     * map's size, not by its largest key.
     */
    protected final double getMaxValueAt(int categoryIndex) {
        ChartModel data = this.data;
        double max = 0.0;
        for (ChartSeriesData curSeries : (ArrayList<ChartSeriesData>) data.rootFrame.getChildren2()) {
            Map pointFormats = curSeries.getProperties();
            if (pointFormats.size() > 0) {
                if (categoryIndex >= 0 && categoryIndex < pointFormats.size()) {
                    Double value = (Double) pointFormats.get(categoryIndex);
                    if (value != null && value > max) {
                        max = value;
                    }
                }
            }
        }
        return max;
    }

    /**
     * Starts from Double.MAX_VALUE, which is what comes back when no series has a non-null value
     * at that index.
     */
    protected final double getMinValueAt(int categoryIndex) {
        ChartModel data = this.data;
        double min = Double.MAX_VALUE;
        for (ChartSeriesData curSeries : (ArrayList<ChartSeriesData>) data.rootFrame.getChildren2()) {
            Map pointFormats = curSeries.getProperties();
            if (pointFormats.size() > 0) {
                if (categoryIndex >= 0 && categoryIndex < pointFormats.size()) {
                    Double value = (Double) pointFormats.get(categoryIndex);
                    if (value != null && value < min) {
                        min = value;
                    }
                }
            }
        }
        return min;
    }

    protected final ChartModel getData() {
        return this.data;
    }

    public final void setSeriesIndex(int seriesIndex) {
        forcedSeriesIndex = seriesIndex;
    }

    /**
     * Makes a new paint of 8 times scale on each call. Alignment 3 centres the text and lifts it 3
     * scaled units above the point; 2 centres it and drops the baseline by half the font size; any
     * other value left-aligns 3 units right of the point with the same drop. E.g. scale 2,
     * alignment 2, y 100 draws at y 108.
     */
    protected final void drawText(Canvas canvas, PointF position, String txt, int alignment) {
        TextPaint paint = new TextPaint(1);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        final float fontSize = 8f;
        paint.setTextSize(fontSize * scale);
        float x = position.x;
        float y = position.y;
        if (alignment == 3) {
            paint.setTextAlign(Paint.Align.CENTER);
            y = y - (3 * scale);
        } else if (alignment == 2) {
            paint.setTextAlign(Paint.Align.CENTER);
            y = (fontSize * scale / 2) + position.y;
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            x = x + (3 * scale);
            y = (fontSize * scale / 2) + position.y;
        }
        canvas.drawText(txt, x, y, paint);
    }

    /**
     * Fills a square of side 4*scale centred on each point, e.g. scale 1.5 spans x-3 to x+3, then
     * restores the caller's paint style; sort() keeps the rectangle ordered even for a negative
     * scale.
     */
    protected final void drawMarkers(Canvas canvas, ArrayList positions, Paint paint) {
        Style orig = paint.getStyle();
        paint.setStyle(Style.FILL);
        for (PointF position : (ArrayList<PointF>) positions) {
            RectF r = new RectF(position.x - (4 * scale) / 2, position.y - (4 * scale) / 2, position.x + (4 * scale) / 2, position.y + (4 * scale) / 2);
            r.sort();
            canvas.drawRect(r, paint);
        }
        paint.setStyle(orig);
    }
}
