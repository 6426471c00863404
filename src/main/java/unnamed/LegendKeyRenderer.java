/*
 * Paints a legend key as a rectangle of the model's width and height at the canvas origin, filled
 * and then outlined. Both paints start from the chart area default colours in initPaints and are
 * recoloured from the style's fill and line triplets when present; the paints are fields, so a
 * colour set for one style stays for later calls whose style has no triplet.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public final class LegendKeyRenderer extends ChartRenderer {

    private Paint strokePaint;
    private Paint fillPaint;

    public LegendKeyRenderer(ChartRenderer copyFrom) {
        super(copyFrom);
    }

    @Override
    protected final void initPaints(float scale) {

        strokePaint = new Paint();
        strokePaint.setColor(ChartColors.getChartAreaBorderColor());
        strokePaint.setAntiAlias(false);
        strokePaint.setStyle(Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(ChartColors.getChartAreaFillColor());
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Style.FILL);

    }

    public final void drawLegendKey(ChartFrame style, Canvas canvas) {

        float size = data.width;
        float h = data.height;

        ColorInfo colors = style.getFillColors();

        // fill
        if (colors != null) {
            int[] c = colors.getForegroundColorTriplet();
            if (c != null) {
                int fillColor = Color.rgb(c[0], c[1], c[2]);
                fillPaint.setColor(fillColor);
            }
        }
        // The fill is drawn before the stroke so the outline stays on top.
        canvas.drawRect(0, 0, 0 + size, 0 + h, fillPaint);

        // stroke
        LineFormat outline = style.getLineFormat();
        if (outline != null) {
            int[] c = outline.getLineColorTriplet();
            if (c != null) {
                int line = Color.rgb(c[0], c[1], c[2]);
                strokePaint.setColor(line);
            }
        }
        canvas.drawRect(0, 0, 0 + size, 0 + h, strokePaint);
    }
}
