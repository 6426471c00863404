/*
 * Draws a line chart onto a Canvas. onDraw turns each series' values into screen points, one
 * horizontal slot per value index. It can stack series by adding each value to the per-index
 * running totals in sums, which last for the whole call. Each series takes a colour from its
 * position, counted on from the series of the frame returned by getNextFrame. It is filled through
 * drawFill when the series reports itself stacked, then passed to drawSeries for its segments and
 * labels.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Map;

public final class LineRenderer extends BaseChartRenderer {
	private LineChartType chart;
	
	public LineRenderer(LineChartType chart, float scale) {
		super(chart, scale);
		this.chart = chart;
	}

	/**
	 * Joins each pair of consecutive points. Each segment labels its start point, and the last
	 * segment also labels its end point, so a list with a single point draws neither line nor
	 * label. Labels are looked up by position in points.
	 */
	private void drawSeries(Canvas canvas, Paint paint, ArrayList points,
			ChartSeriesData s) {
		ArrayList labels;
		
		labels = getLabels(s);
		for (int i = 0; i < points.size() - 1; i++) {
			PointF p0, p1;
			
			p0 = (PointF)points.get(i);
			p1 = (PointF)points.get(i + 1);
			canvas.drawLine(p0.x, p0.y, p1.x, p1.y, paint);
			if (labels != null) {
				String s0;
				s0 = (String)labels.get(i);
				this.drawLabel(canvas, p0, s0, 1);
				if (i + 1 == points.size() - 1) {
					String s1;
					s1 = (String)labels.get(i+1);
					this.drawLabel(canvas, p1, s1, 1);
				}
			}
		}
	}

	@Override protected final void onDraw(Canvas canvas) {
		boolean averaged;
		float[] sums;
		boolean accumulated;
		float x, y;
		ArrayList seriesList;
		Paint paint;
		float offsetY;
		Map properties;
		int pointCount;
		double ub, lb;
		float xw;
		int seriesIndex;
		
		accumulated = chart.isStacked();
		averaged = chart.isDisplayAsPercentage();
		seriesList = chart.getChildren2();
		paint = new Paint();
		paint.setStrokeWidth(2);
		// Bottom edge of the plot area; y values are measured up from here because screen y grows
		// downward.
		offsetY = getBounds().top + getBounds().height;
		pointCount = this.getPointCount();
		sums = new float[pointCount];
		lb = getBounds().minValue;
		ub = getBounds().maxValue;
		// With scale 2, width 400 and 4 points, xw is 50 and index 1 lands at left + 2*(50+25) =
		// left+150, the middle of the second 100-wide slot.
		xw = getBounds().width/(pointCount * super.getScale());
		seriesIndex = 0;
		if (chart.getNextFrame() != null) {
			seriesIndex += chart.getNextFrame().getChildren2().size();
		}
		paint.setStyle(Style.STROKE);
		for (ChartSeriesData s: (ArrayList<ChartSeriesData>)seriesList) {
			Double val;
			ArrayList points;
			paint.setColor(getSeriesColor(seriesIndex, s));
			points = new ArrayList();
			properties = s.getProperties();
			for (int valueIndex = 0; valueIndex < pointCount; valueIndex++) {
				float fg;
				val = (Double) properties.get(valueIndex);
				
				if (val == null) {
					if (chart.isSkipMissing()) {
						val = new Double(0);
					} else {
						continue;
					}
				}
				
				if (accumulated) {
					if (averaged) {
						val = computePercent(seriesList, s, valueIndex);
					}
					val = val + (double) sums[valueIndex];
					sums[valueIndex] = val.floatValue();
				}
				// Maps [lb, ub] linearly onto [0, height]: with lb 0, ub 100 and height 200, a
				// value of 25 gives 50, drawn 50 above offsetY.
				y = (float) ((Double) (val - lb) * getBounds().height/(ub - lb));
				fg = this.getScale();
				x = fg * (valueIndex * xw + .5F * xw) + getBounds().left;
				points.add(new PointF(x, offsetY - y));
			}
			if (s.isStacked()) {
				drawFill(canvas, points, paint);
			}
			drawSeries(canvas, paint, points, s);
			seriesIndex++;
		}
	}
}
