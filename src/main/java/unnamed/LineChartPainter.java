/*
 * Fills an area chart series by series, turning each series' values into canvas points across the
 * plot area and filling one quadrilateral per pair of neighbouring points. onDraw reads the plot
 * bounds and value range into fields first, since valuesToPoints and the value helpers depend on
 * them. In stacked mode each series is added onto the running totals of those before it and drawn
 * on top of the previous series' edge; otherwise every band reaches down to the zero line. Point
 * labels are gathered while the bands are drawn and painted last.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Map;

/**
 * Draws an area chart as filled bands between series.
 */
public final class LineChartPainter extends BaseChartRenderer {
    private float plotLeft;
    private float plotBottom;
    private double axisMin;
    private double axisMax;
    private double rangeMin;
    private double rangeSpan;
    /**
     * Read once in the constructor and used to size every value and point array.
     */
    private int pointCount;
    private ArrayList seriesList;
    private AreaChartType chartModel;

    public LineChartPainter(AreaChartType model, float scaleFactor) {
        super(model, scaleFactor);
        chartModel = model;
        seriesList = this.chartModel.getChildren2();
        pointCount = this.getPointCount();
    }

    /**
     * Creates label paint.
     */
    private TextPaint createLabelPaint() {
        TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setTextSize(8.0f * scale);
        return p;
    }

    /**
     * Converts series values into points on canvas.
     */
    private ArrayList valuesToPoints(double[] values) {
        // The step width cancels out, so point i lands at plotLeft + width * i / (pointCount - 1);
        // width 300 and 4 points give x offsets 0, 100, 200 and 300.
        float step = this.getPlotArea().width / ((pointCount - 1) * this.getStepWidth());
        ArrayList points = new ArrayList();

        for (int i = 0; i < pointCount; ++i) {
            Double val = Double.valueOf(values[i]);
            // Values must already be shifted by axisMin, so axisMin maps to plotBottom; with
            // axisMin -10, axisMax 40 and height 200, a value of 15 arrives as 25 and rises 100
            // pixels.
            float height = (float) ((val * this.getPlotArea().height) / (axisMax - axisMin));
            float x = plotLeft + step * i * this.getStepWidth();
            float y = plotBottom - height;
            points.add(new PointF(x, y));
        }

        return points;
    }

    /**
     * Draws band values on canvas.
     */
    private void drawBands(Canvas canvas, int bandColor, ArrayList
        points, ArrayList basePoints)
    {
        // One closed path per pair of neighbouring points, so n points give n - 1 bands.
        for (int i = 0; i < points.size() - 1; i++) {
            PointF startPoint = (PointF) points.get(i);
            PointF endPoint = (PointF) points.get(i + 1);
            PointF startBase = null;
            PointF endBase = null;

            if (basePoints != null) {
                startBase = (PointF) basePoints.get(i);
                endBase = (PointF) basePoints.get(i + 1);
            }

            Path band = new Path();
            double minValue = this.getPlotArea().min;
            double maxValue = this.getPlotArea().max;
            // axisY is where value zero sits: with min -10, max 40 and height 200 it lies 40
            // pixels above the plot bottom.
            float axisHeight = (float) (-minValue * this.getPlotArea().height / (maxValue - minValue));
            float axisY = this.getPlotArea().top + this.getPlotArea().height - axisHeight;

            // With base points the band's lower edge follows the previous series; the vertical
            // sides reuse the upper points' x, as valuesToPoints gives every series the same x for
            // each index.
            if (startBase != null && endBase != null) {
                band.moveTo(startPoint.x, startPoint.y);
                band.lineTo(endPoint.x, endPoint.y);
                band.lineTo(endPoint.x, endBase.y);
                band.lineTo(startPoint.x, startBase.y);
                band.lineTo(startPoint.x, startPoint.y);
            } else {
                band.moveTo(startPoint.x, startPoint.y);
                band.lineTo(endPoint.x, endPoint.y);
                band.lineTo(endPoint.x, axisY);
                band.lineTo(startPoint.x, axisY);
                band.lineTo(startPoint.x, startPoint.y);
            }

            Paint fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setColor(bandColor);
            canvas.drawPath(band, fillPaint);
        }
    }

    /**
     * Draws labels on canvas.
     */
    private void drawLabels(Canvas canvas, ArrayList labels) {
        TextPaint paint = createLabelPaint();

        for (ChartLabel label : (ArrayList<ChartLabel>) labels) {
            canvas.drawText(label.text, label.position.x, label.position.y, paint);
        }

    }

    /**
     * Extracts series data values.
     */
    private double[] extractValues(ChartSeriesData series, boolean subtractMin) {
        double[] result = new double[pointCount];
        Map properties = series.getProperties();

        for (int i = 0; i < this.getPointCount(); ++i) {
            // Values are keyed by the boxed point index. A missing value is drawn as zero, as a
            // band has no gap.
            Double val = (Double) properties.get(i);

            if (val == null) {
                val = 0.0;
            }
            if (subtractMin) {
                // The same shift as shiftValues, applied while reading.
                val -= axisMin;
            }

            result[i] = val;
        }

        return result;
    }

    /**
     * Subtracts the axis minimum from each value.
     */
    private double[] shiftValues(double[] values) {
        double[] result = new double[values.length];

        for (int i = 0; i < values.length; ++i) {
            result[i] = values[i] - axisMin;
        }

        return result;
    }

    /**
     * Adds each value to its base value; in cumulative mode the value is
     * taken from the sum over the series.
     */
    private double[] addOffsets(double[] values, double[] baseValues,
        ChartSeriesData series, boolean cumulative)
    {
        double[] result = new double[pointCount];

        for (int i = 0; i < this.getPointCount(); i++) {
            double value = values[i];

            if (cumulative) {
                value = computePercent(seriesList, series, i);
            }

            // baseValues holds the previous series' running totals, so series values 5 then 3 give
            // totals 5 and 8.
            result[i] = value + baseValues[i];
        }

        return result;
    }


    @Override
    protected final void onDraw(Canvas canvas) {
        // The plot area and its value range are laid out by draw, just before this.
        plotLeft = this.getPlotArea().left;
        plotBottom = this.getPlotArea().top + this.getPlotArea().height;
        axisMin = this.getPlotArea().min;
        axisMax = this.getPlotArea().max;
        rangeMin = this.getPlotArea().min;
        rangeSpan = this.getPlotArea().max - rangeMin;
        AreaChartType model = chartModel;
        boolean isStacked = model.isStacked();
        boolean isCumulative = model.isDisplayAsPercentage();
        // Running totals for stacking; all zero before the first series.
        double[] previousValues = new double[pointCount];
        // Colour indexes continue after the series counted in the next frame, or start at 0 when
        // there is none.
        int seriesIndex = model.getNextFrame() != null
            ? model.getNextFrame().getChildren2().size() + 0 : 0;
        double[] initialValues = new double[pointCount];
        // Zero values shifted by axisMin place the first base line on value zero; with axisMin -10
        // each becomes 10.
        for (int i = 0; i < pointCount; i++) {
            initialValues[i] -= axisMin;
        }
        ArrayList startPoints = valuesToPoints(initialValues);
        ArrayList labelsToDraw = new ArrayList();

        for (ChartSeriesData series : (ArrayList<ChartSeriesData>) seriesList) {
            int bandColor = this.getSeriesColor(seriesIndex, series, true);
            double[] values;

            // Stacked values are kept unshifted as totals and only the drawn copy is shifted;
            // non-stacked values are shifted on reading and always sit on the initial zero line.
            if (isStacked) {
                double[] stackedValues = addOffsets(extractValues(series, false), previousValues, series, isCumulative);
                previousValues = stackedValues;
                values = shiftValues(stackedValues);
            } else {
                values = extractValues(series, true);
            }

            ArrayList points = this.valuesToPoints(values);
            drawBands(canvas, bandColor, points, startPoints);
            // prepare labels to draw
            ArrayList pointLabels = this.getLabels(series);

            if (pointLabels != null) {
                // getLabels must return at least pointCount entries when it returns a list.
                for (int i = 0; i < pointCount; ++i) {
                    PointF position;

                    // The last label is moved left by its width plus 5 pixels, so it ends 5 pixels
                    // left of the last point.
                    if (i == pointCount - 1) {
                        float fontSize = 8.0f * scale;
                        int offsetX = measureTextHelper.measureTextWidth((String) pointLabels.get(i), fontSize) + 5;
                        float posX = ((PointF) points.get(i)).x - offsetX;
                        // y is halfway between the band's top and its base, plus half the text
                        // height; top 100, base 160 and height 10 give 135.
                        float posY = ((PointF) points.get(i)).y
                                + (((PointF) startPoints.get(i)).y - ((PointF) points.get(i)).y) / 2.0f;
                        float offsetY = TextMeasurer.measureTextHeight(this.createLabelPaint(),
                            (String) pointLabels.get(i)) / 2;
                        position = new PointF(posX, posY + offsetY);
                    } else {
                        float posX = ((PointF) points.get(i)).x;
                        float posY = ((PointF) points.get(i)).y
                                + (((PointF) startPoints.get(i)).y - ((PointF) points.get(i)).y) / 2.0f;
                        float offsetY = TextMeasurer.measureTextHeight(this.createLabelPaint(),
                            (String) pointLabels.get(i)) / 2;
                        position = new PointF(posX, posY + offsetY);
                    }

                    String label = (String) pointLabels.get(i);
                    labelsToDraw.add(new ChartLabel(this, position, label));
                }
            }

            seriesIndex += 1;
            // Only stacked charts move the base up to this series' edge; startPoints still held
            // the old base while this series' labels were placed.
            startPoints = isStacked ? points : startPoints;
        }

        // Labels are drawn after all bands so no later band covers them.
        drawLabels(canvas, labelsToDraw);
    }
}
