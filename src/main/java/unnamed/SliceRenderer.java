/*
 * Draws a single-series pie chart. onDraw takes the first series, converts its total into degrees
 * per unit, and caps the chart-wide explosion percentage. drawSlices then lays the slices
 * clockwise from the chart's start angle. Each slice may carry its own explosion percentage, which
 * decides how far the slice is pushed out along its bisector. Labels are placed a quarter of the
 * pie size from each slice's centre.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Map;

public final class SliceRenderer extends BaseChartRenderer {
	private PieChartType chart;
	
	public SliceRenderer(PieChartType chart, float scale) {
		super(chart, scale);
		this.chart = chart;
	}

	/**
	 * Draws each non-null point as a wedge and returns the angle after the last slice drawn; slice
	 * colours and explosions come from the first series in the list.
	 */
	private double drawSlices(Canvas canvas, ArrayList seriesList, int pointCount, Paint paint, ChartSeriesData series, double arcDegreePerUnit, double startAngle, float maxDimension, int explosion) {
		ArrayList labels;
		
		labels = getLabels(series);
		for (int i = 0; i < pointCount; i++) {
			float width, height, innerDonutRadius;
			double fieldVal;
			RectF rectf;
			double fieldDegree, angle;
			Map properties;
			int sliceExplosion;
			
			// a slice without its own percentage uses the chart's
			sliceExplosion = ((ChartSeriesData)seriesList.get(0)).getPointExplosion(i);
			if (sliceExplosion == -1) {
				sliceExplosion = explosion;
			}
			// With maxDimension 200 and explosion 50, the radius shrinks to 100 - 50*100/200 = 75,
			// and halfAngle below becomes 25, the distance the slice moves.
			innerDonutRadius = (float) (maxDimension/2.0 - (sliceExplosion * (maxDimension/2.0)/200.0));
			
			double halfAngle;
			halfAngle = maxDimension/2.0 - innerDonutRadius;
			// The chart-wide value picks the rectangle. When it is 0 the wedge fills the full
			// square, but a slice with its own nonzero explosion is still moved.
			if (explosion == 0) {
				width = maxDimension;
				height = maxDimension;
				
				rectf = new RectF(getBounds().left + .5F * getBounds().width - width/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height - height/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().left + .5F * getBounds().width + width/2 - PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height + height/2 - PIE_DONUT_CORRECTION_SHIFT);
			} else {
				rectf = new RectF(getBounds().left + .5F * getBounds().width - innerDonutRadius + PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height - innerDonutRadius + PIE_DONUT_CORRECTION_SHIFT, getBounds().left + .5F * getBounds().width + innerDonutRadius - PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height + innerDonutRadius - PIE_DONUT_CORRECTION_SHIFT);
			}
			
			paint.setColor(getSeriesColor(i, (ChartSeriesData)seriesList.get(0) , false));
			paint.setStrokeWidth(1.25F);
			paint.setStyle(Style.FILL_AND_STROKE);
		
			properties = series.getProperties();
			if (properties.get(i) != null) {
				// Absolute degrees, so a negative value still sweeps clockwise.
				fieldVal = Math.abs((Double) properties.get(i) * arcDegreePerUnit);
				fieldDegree = fieldVal;

				if (sliceExplosion != 0) {
					angle = startAngle + fieldDegree/2;
					rectf.offset((float) (halfAngle * Math.cos(2 * Math.PI * angle / 360)), (float) (halfAngle * Math.sin(2 * Math.PI * angle / 360)));
				}
				
				paint.setStyle(Style.FILL);
				Paint paint2 = new Paint();
				paint2.setColor(0xff000000);
				paint2.setStrokeWidth(1.25F);
				paint2.setStyle(Style.STROKE);
				// Outline first, then the fill over it with the same geometry.
				canvas.drawArc(rectf, (float)startAngle, (float)fieldDegree, true, paint2);
				canvas.drawArc(rectf, (float)startAngle, (float)fieldDegree, true, paint);
				if (labels != null) {
					float centerX, centerY;
					PointF pf;
					String label;
					
					centerX = rectf.left + rectf.width()/2;
					centerY = rectf.top + rectf.height()/2;
					pf = new PointF(centerX, centerY );
					
					float r, dx, dy;
					float angle2;
					
					// Labels sit on the bisector at a quarter of maxDimension from the centre of
					// the shifted rectangle, halfway to the rim of a full-size pie.
					r = maxDimension/4;
					angle2 = (float) (startAngle + fieldDegree/2);
					dx = (float) (r * Math.cos(2 * Math.PI * angle2 / 360));
					dy = (float) (r * Math.sin(2 * Math.PI * angle2 / 360));
					centerX = pf.x + dx;
					centerY = pf.y + dy;
					label = (String)labels.get(i);
					drawLabel(canvas, new PointF(centerX, centerY), label, 2);
				}

				startAngle += fieldDegree;
			}
		}
		
		return startAngle;
	}

	@Override protected final void onDraw(Canvas canvas) {
		ArrayList seriesList;
		ChartSeriesData series;
		int pointCount;
		Paint paint;
		double arcDegreePerUnit, startAngle;
		float maxWidth;
		
		seriesList = chart.getChildren2();
		pointCount = getPointCount();
		paint = new Paint();
		paint.setAntiAlias(true);
		if (seriesList != null && seriesList.size() > 0) {
			series = (ChartSeriesData)seriesList.get(0);
				
			// Degrees per unit of the first series' total; each slice's sweep is its value times
			// this.
			arcDegreePerUnit = 360.0 / getTotal(series);
			startAngle = chart.getStartAngle() - 90;
			
			maxWidth = Math.min(getBounds().width, getBounds().height);
			
			int explosion;
			// The explosion percentage is read from getExplosion and capped at 100.
			explosion = chart.getExplosion();
			if (explosion > 100) {
				explosion = 100;
			}
			
			this.drawSlices(canvas, seriesList, pointCount, paint, series, arcDegreePerUnit, startAngle, maxWidth, explosion);
		}
	}
}
