/*
 * Draws every non-null series from the data provider as a line over the plot area. onDraw maps
 * each value to a canvas point. The vertical position is scaled between the plot area's y-axis
 * minimum and maximum. The horizontal position comes from the data index, or from the series'
 * category strings when all of them parse as numbers. It then optionally draws markers, strokes a
 * straight or smoothed path, and draws labels. The helpers are static or only draw, and share
 * nothing beyond the canvas and the paint passed in.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class LineChartRenderer extends BaseChartRenderer {
	private ScatterChartType dataProvider;

	public LineChartRenderer(ScatterChartType dataProvider, float scale) {
		super(dataProvider, scale);
		this.dataProvider = dataProvider;
	}

	
	/**
	 * Joins consecutive points with cubic Béziers whose control points are p1 + (p2 - p0)/6 and p2
	 * - (p3 - p1)/6; at each end the missing neighbour is replaced by the endpoint itself. For
	 * (0,0),(6,6),(12,0) the first segment gets controls (1,1) and (4,6) and ends at (6,6). The
	 * list must be non-empty because index 0 is read unconditionally; a single point yields a bare
	 * moveTo.
	 */
	private static Path buildSmoothPath(ArrayList<PointF> points) {
		Path path = new Path();
		// Draw a smooth curve
		PointF start = points.get(0);
		PointF ctrl1 = points.get(0);
		PointF ctrl2 = points.get(0);
		PointF end = points.get(0);
		path.moveTo(start.x, start.y);
		
		
		int cc = points.size() - 1;
		for(int c=1;c<=cc;c++){
			
			ctrl1 = points.get((c-1));
			ctrl2 = points.get((c));
			start = c != 1 ? points.get(c-2) : ctrl1;
			end = c != cc ? points.get(c+1) : ctrl2;
			
			float firstX = (ctrl1.x * 6.0f + (ctrl2.x - start.x) * 1.0f) / 6.0f;
			float firstYBase = ctrl1.y * 6.0f;
			path.cubicTo(firstX, ((ctrl2.y - start.y) * 1.0f + firstYBase) / 6.0f, (ctrl2.x * 6.0f - (end.x - ctrl1.x) * 1.0f) / 6.0f,
					(ctrl2.y * 6.0f - (end.y - ctrl1.y) * 1.0f) / 6.0f, ctrl2.x, ctrl2.y);
				
		}
		return path;
	}


	/**
	 * Pairs label i with the i-th collected point, not with data index i, so labels must hold at
	 * least as many entries as points.
	 */
	private void drawLabels(Canvas canvas, ArrayList<PointF> points, ArrayList labels) {
		for(int i=0; i<points.size(); i++) {
			PointF point = points.get(i);
			this.drawLabel(canvas, point, (String)labels.get(i), 5);
		}
		
	}
	
	
	/**
	 * Each segment begins with its own moveTo, so the path is a set of separate two-point
	 * subpaths; fewer than two points adds nothing.
	 */
	private static void buildLinePath(ArrayList<PointF> points, Path path) {
		
		for(int i=0; i<points.size()-1; i++) {
			PointF start = points.get(i);
			PointF end = points.get(i+1);
			path.moveTo(start.x, start.y);
			path.lineTo(end.x, end.y);
		}
	}
	
	
	/**
	 * Overwrites actualValues in place by position, so it must already hold at least labels.size()
	 * entries. Any parse error, or an out-of-range set, is caught: the list is cleared and false
	 * is returned. An empty labels list returns true and leaves actualValues untouched.
	 */
	private static boolean parseValues(ArrayList<String> labels, ArrayList<Double> actualValues) {
		boolean looping;
		int c = 0;
				
		looping=true;
		
		for (String label : labels) {
			try {
				actualValues.set(c, Double.parseDouble(label));
				++c;
			} catch (Exception e) {
				actualValues.clear();
				looping = false;
				break;
			}
		}
		
		return looping;
		
		
	}
	@Override
	protected final void onDraw(Canvas canvas) {
		
		boolean dependency = dataProvider.isSmoothed();
		
		ArrayList children2 = dataProvider.getChildren2();
		
		Paint paint = new Paint();
		
		float plotLeft = this.getPlotArea().left;
		float plotBottom = this.getPlotArea().top + this.getPlotArea().height;
		int pointCount = getPointCount();
		double minFactor = this.getPlotArea().yAxisMinimum;
		double maxFactor = this.getPlotArea().yAxisMaximum;
		
		double factorRange = maxFactor - minFactor;
		float availableDimension = this.getPlotArea().width;
		// The scale factor cancels later, so point i lands at left + (i+1)*width/xAxisMaximum;
		// with width 300 and maximum 6, i=0 sits 50 px in.
		float cellDimension = availableDimension/(this.getPlotArea().xAxisMaximum*this.getScale());
		
		int index = 0;
	
		ArrayList<PointF> points;
		
		boolean loopstate = false;
		
		Iterator iterator = children2.iterator();
		while (iterator.hasNext()) {
			ChartSeriesData model = (ChartSeriesData)iterator.next();
			double factor;
			if (model != null) {
				
				Map<Integer, String> labels = model.getAttributes2();
				
				ArrayList xValues = new ArrayList(); 
				
				// Keys 0..size-1 are parsed in order; unparseable entries are skipped, so xValues
				// can be shorter than the category map.
				if (labels != null && labels.size() > 0) {
					for (int i=0; i<labels.size(); i++) {
						try {
							Double value = Double.parseDouble(labels.get(i));
							xValues.add(value);
						} catch (Exception e) {
						
						}
					}
				}
				
				
				double xTop = 0.0;
				double xRange = 0.0;
				loopstate = false;
				// loopstate ends up true only when every category parses. The x-axis minimum and
				// range are read only when parsed values remain.
				if (labels != null && labels.size() > 0) {
					Collection labelValues = labels.values();
					ArrayList labelArray = new ArrayList(labelValues);
					 loopstate = parseValues(labelArray, xValues);
					 if (xValues.size() > 0) {
					xTop = this.getPlotArea().xAxisMinimum;
					 xRange = this.getPlotArea().xAxisMaximum - xTop;
					 }
					
				}
				int seriesColor = this.getSeriesColor(index, model);
				paint.setColor(seriesColor);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				points = new ArrayList<PointF>();
				for (int i=0; i<pointCount; i++) {
					Map<Integer, Double> properties = model.getProperties();
					if (properties.get(i) != null ) {
						// Scale cancels again: y = bottom - (value - min)/(max - min)*height, so
						// min 0, max 100, height 200 and value 25 give 50 px above the bottom.
						factor = (((properties.get(i) - minFactor)*this.getPlotArea().height)/(getScale()*(factorRange)));
						float x = this.getScale()*(i+1)*cellDimension + plotLeft;
						float y = plotBottom + ((float)(-factor))*this.getScale();
						// With numeric categories, x = left + (xValue - xmin)/(xmax - xmin)*width;
						// xmin 0, xmax 10, width 300 and value 5 give 150 px. A point with no
						// matching x value is dropped.
						if (loopstate) {
							if (xValues.size() > i) {
								double xValue = (double)xValues.get(i) - xTop;
								double xAvailable = this.getPlotArea().width*xValue;
								xAvailable = (xAvailable/(getScale()*xRange));
								x = (float) ((double)plotLeft+this.getScale()*xAvailable);
								PointF pt = new PointF(x,y);
								points.add(pt);
							}
						}
						else {
							PointF pt = new PointF(x,y);
							points.add(pt);
						}
						
					}
				}
				if (model.isStacked()) {
					drawMarkers(canvas, points, paint);
				}
				Path path = new Path();
				// No path is built unless isDirty() is true, and the empty Path then draws
				// nothing. The isEmpty check keeps buildSmoothPath from reading index 0 of an
				// empty list.
				if (dependency && model.isDirty() && !points.isEmpty()) {
					path = buildSmoothPath(points);
				}
				else if (!dependency && model.isDirty()){
					LineChartRenderer.buildLinePath(points,path);
				}
				canvas.drawPath(path, paint);
				ArrayList<String> labelArray = getLabels(model);
				if (labelArray != null) {
					drawLabels(canvas, points, labelArray);
				}
				// Only non-null series advance the colour index.
				++index;
			}
		}
	
	}

}
