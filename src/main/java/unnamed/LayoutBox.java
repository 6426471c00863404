/*
 * Presents a box's position, size and format records as shadow settings: x, y, width and height
 * become distance, blur radius, angle and alpha, each narrowed from double to float, and the color
 * comes from areaFormat.
 */
package unnamed;

import org.apache.poi.hssf.record.chart.AreaFormatRecord;
import org.apache.poi.hssf.record.chart.LineFormatRecord;

public final class LayoutBox implements ChartShadowInfo {
    public double x;
    public double y;
    public double width;
    public double height;
    public XlsChartModel chart;
    public AreaFormatRecord areaFormat;
    public LineFormatRecord lineFormat;

    @Override
    public float getDistance() {
        return (float) x;
    }

    @Override
    public ColorInfo getColor() {
        return ChartColorInfo.of(areaFormat);
    }

    @Override
    public float getBlurRadius() {
        return (float) y;
    }

    @Override
    public float getAngle() {
        return (float) width;
    }

    @Override
    public float getAlpha() {
        return (float) height;
    }
}
