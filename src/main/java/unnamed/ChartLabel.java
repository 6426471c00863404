/*
 * Holds one label's text and canvas position, gathered during LineChartPainter.onDraw and drawn
 * after every band.
 */
package unnamed;

import android.graphics.PointF;

/**
 * Represents chart label.
 */
public final class ChartLabel {
    private LineChartPainter chart;

    String text;

    PointF position;

    public ChartLabel(LineChartPainter lineChartPainter, PointF position,
        String text)
    {
        this.chart = lineChartPainter;
        this.position = position;
        this.text = text;
    }
}
