/*
 * Draws doughnut charts, with each series as one ring; a higher series index gives a larger ring.
 * onDraw paints the rings from the last series inward through drawSlices, then fills a centre oval
 * with the colour from foregroundColor. After that, a second pass through drawSliceLabels places
 * the text, so labels sit above every ring. Both passes rebuild the same geometry from hole size,
 * ring count and the smaller side of the bounds, so a change to one must be mirrored in the other.
 * Slices of the last series are pushed outward along their bisectors when the hole size is
 * nonzero.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Map;

public final class PieRenderer extends BaseChartRenderer {
	private DoughnutChartType chart;
	
	public PieRenderer(DoughnutChartType chart, float scale) {
		super(chart, scale);
		this.chart = chart;
	}

	/**
	 * Adds the absolute values found under keys 0 to fieldCount-1 of one series, skipping nulls,
	 * so negative values still take up arc space.
	 */
	private static double sumAbsValues(ArrayList parentSeries, int seriesIndex,
			int fieldCount) {
		int fieldIndex;
		double field;
		double sum;
		sum = 0;
		for (fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
			ChartSeriesData s;
			Map properties;
			s = (ChartSeriesData)parentSeries.get(seriesIndex);
			properties = s.getProperties();
			if (properties.get(fieldIndex) != null) {
				field = (Double)properties.get(fieldIndex);
				sum += Math.abs(field);
			}
		}
		return sum;
	}

	/**
	 * Draws every slice of one ring: a coloured fill, a black outline, and for donuts an inner
	 * arc, advancing startAngle only past non-null values.
	 */
	private void drawSlices(Canvas canvas, ArrayList parentSeries, Paint paint,
			int donutPercent, int maximumSeriesIndex, int accordionSize,
			float maxDimension, int seriesIndex) {
		ChartSeriesData s;
		int fieldCount, fieldIndex;
		Map properties;
		double arcDegreePerUnit, fieldDegree, startAngle;
		RectF rectf, rectf2;
	
		s = (ChartSeriesData)parentSeries.get(seriesIndex);
		// The number of stored values is used as the key range, so values are expected under keys
		// 0..n-1.
		fieldCount = ((ChartSeriesData)parentSeries.get(seriesIndex)).getProperties().values().size();
		
		arcDegreePerUnit = 360.0 / PieRenderer.sumAbsValues(parentSeries, seriesIndex, fieldCount);
		
		// Canvas arcs start at three o'clock and run clockwise; subtracting 90 puts a start angle
		// of 0 at twelve o'clock.
		startAngle = chart.getStartAngle() - 90;
		
		float outerRadius;
		// Used as the side of the ring's square. With maxDimension 200, accordionSize 50 and two
		// series, series 0 gives 50+100 = 150 and series 1 gives 200.
		outerRadius = (float) ((double) ((maxDimension - (accordionSize * .01F * maxDimension))/maximumSeriesIndex) * (seriesIndex+1) + (accordionSize *.01F * maxDimension));
		
		for (fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
			float innerDonutRadius;
			double halfAngle;
			float innerDonutThickness, innerRadius;
			
			// With maxDimension 200 and donutPercent 50 this is 100 - 50*100/200 = 75.
			innerDonutRadius = (float) (maxDimension/2.0 - (donutPercent * (maxDimension/2.0)/200.0));
			
			innerRadius = innerDonutRadius - (accordionSize * .01F * innerDonutRadius);
			
			// A distance, not an angle. With the numbers above (accordionSize 50) innerRadius is
			// 37.5, and this is 100 - 37.5 = 62.5, the shift used for exploded slices.
			halfAngle = maxDimension/2.0 - (innerDonutRadius/2);
			// Side of this ring's square in donut mode. Continuing the example, it is
			// 18.75*(seriesIndex+1) + 18.75, so 56.25 for series 1.
			innerDonutThickness = (float) ((double) (innerRadius/maximumSeriesIndex) * (seriesIndex+1) + (accordionSize *.01F * innerRadius));

			if (donutPercent == 0) {
				rectf = new RectF(getBounds().left + .5F * getBounds().width - outerRadius/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height - outerRadius/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().left + .5F * getBounds().width + outerRadius/2 - PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height + outerRadius/2 - PIE_DONUT_CORRECTION_SHIFT);
				rectf2 = null;
			} else {
				rectf = new RectF(getBounds().left + .5F * getBounds().width - innerDonutThickness/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height - innerDonutThickness/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().left + .5F * getBounds().width + innerDonutThickness/2 - PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height + innerDonutThickness/2 - PIE_DONUT_CORRECTION_SHIFT);
				// The same square inset on each side by innerRadius/maximumSeriesIndex/2 (9.375 in
				// the example), giving the inner edge of the ring.
				rectf2 = new RectF(getBounds().left + .5F * getBounds().width - innerDonutThickness/2 + (innerRadius/maximumSeriesIndex/2) + PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height - innerDonutThickness/2 + (innerRadius/maximumSeriesIndex/2) + PIE_DONUT_CORRECTION_SHIFT, getBounds().left + .5F * getBounds().width + innerDonutThickness/2 - (innerRadius/maximumSeriesIndex/2) - PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height + innerDonutThickness/2 - (innerRadius/maximumSeriesIndex/2) - PIE_DONUT_CORRECTION_SHIFT);
			}
			
			// Colour comes from the field index against the first series, so the same field shares
			// a colour across all rings.
			paint.setColor(getSeriesColor(fieldIndex, (ChartSeriesData)parentSeries.get(0) , false));
			paint.setStrokeWidth(1.25F);
			properties = s.getProperties();
			if (properties.get(fieldIndex) != null) {
				double fieldVal;
				
				fieldVal = Double.valueOf(Math.abs((Double)properties.get(fieldIndex)));
				fieldDegree = fieldVal * arcDegreePerUnit;
	
				// Only the last series, the outermost ring, is exploded, and only in donut mode;
				// both rectangles shift together so the ring keeps its shape.
				if (donutPercent != 0 && seriesIndex == parentSeries.size()-1) {
					float dx, dy;
					double angle;
					angle = startAngle + fieldDegree/2;
					dx = (float) (halfAngle * Math.cos(2 * Math.PI * angle / 360));
					dy = (float) (halfAngle * Math.sin(2 * Math.PI * angle / 360));
					rectf.offset(dx, dy);
					if (rectf2 != null) {
						rectf2.offset(dx, dy);
					}
				}
	
				paint.setStyle(Style.FILL);
				canvas.drawArc(rectf, (float)startAngle, (float)fieldDegree, true, paint);
				paint.setStyle(Style.STROKE);
				paint.setColor(0xff000000);
				canvas.drawArc(rectf, (float)startAngle, (float)fieldDegree, true, paint);
				// Covers the inside of the exploded ring with a full circle in the foreground
				// colour, leaving a ring-shaped slice.
				if (donutPercent != 0 && seriesIndex == parentSeries.size()-1) {
					paint.setColor(foregroundColor());
					paint.setStyle(Style.FILL);
					if (rectf2 != null) {
						canvas.drawArc(rectf2, 0, 360, true, paint);
					}
				}
	
				if (rectf2 != null) {
					paint.setColor(0xff000000);
					paint.setStyle(Style.STROKE);
					canvas.drawArc(rectf2, (float)startAngle, (float)fieldDegree, false, paint);
				}
	
				// Null values add no angle, so the next slice starts where the last drawn one
				// ended.
				startAngle += fieldDegree;
			}
		}
	}
	
	/**
	 * Repeats the ring geometry of drawSlices so that text lands on the same slices, then writes
	 * one label per non-null value.
	 */
	private void drawSliceLabels(Canvas canvas, ArrayList parentSeries, Paint paint,
			int donutPercent, int maximumSeriesIndex, int accordionSize,
			float maxDimension, int seriesIndex) {
		int fieldIndex;
		double fieldVal;
		ChartSeriesData s;
		ArrayList labels;
		int fieldCount;
		Map properties;
		double arcDegreePerUnit, startAngle;

		labels = getLabels((ChartSeriesData)parentSeries.get(seriesIndex));

		fieldCount = ((ChartSeriesData)parentSeries.get(seriesIndex)).getProperties().values().size();
		
		arcDegreePerUnit = 360.0 / PieRenderer.sumAbsValues(parentSeries, seriesIndex, fieldCount);
		
		startAngle = chart.getStartAngle() - 90;
		
		float outerRadius;
		outerRadius = (float) ((double) ((maxDimension - (accordionSize * .01F * maxDimension))/maximumSeriesIndex) * (seriesIndex+1) + (accordionSize *.01F * maxDimension));
		
		for (fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
			float innerDonutThickness, innerRadius;
			float innerDonutRadius;
			RectF rectf;
			String line;
			double dx, dy;
			double fieldDegree, angle;
			double halfAngle;
			
				innerDonutRadius = (float) (maxDimension/2.0 - (donutPercent * (maxDimension/2.0)/200.0));
				
				innerRadius = innerDonutRadius - (accordionSize * .01F * innerDonutRadius);
				
				halfAngle = maxDimension/2.0 - (innerDonutRadius/2);
				innerDonutThickness = (float) ((double) (innerRadius/maximumSeriesIndex) * (seriesIndex+1) + (accordionSize *.01F * innerRadius));
				
				if (donutPercent == 0) {
					rectf = new RectF(getBounds().left + .5F * getBounds().width - outerRadius/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height - outerRadius/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().left + .5F * getBounds().width + outerRadius/2 - PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height + outerRadius/2 - PIE_DONUT_CORRECTION_SHIFT);
				} else {
					rectf = new RectF(getBounds().left + .5F * getBounds().width - innerDonutThickness/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height - innerDonutThickness/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().left + .5F * getBounds().width + innerDonutThickness/2 - PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height + innerDonutThickness/2 - PIE_DONUT_CORRECTION_SHIFT);
				}
				
				paint.setColor(getPaletteColor(fieldIndex, (ChartSeriesData)parentSeries.get(0)  ));
				paint.setStrokeWidth(1.25F);
			
				s = (ChartSeriesData)parentSeries.get(seriesIndex);
				properties = s.getProperties();
				Map labels2 = s.getAttributes2();
				if (properties.get(fieldIndex) != null) {
					// The fallback text is the value's attributes2 entry, or its 1-based index
					// when that entry is missing or empty; when getLabels returns a list, that
					// list's entry replaces it.
					if (labels2 == null || labels2.get(fieldIndex) == null || ((String)labels2.get(fieldIndex)).equals("")) {
						line = (fieldIndex+1) + "";
					} else {
						line = (String)labels2.get(fieldIndex);
					}
					fieldVal = Math.abs((Double)  properties.get(fieldIndex));
					fieldDegree = fieldVal * arcDegreePerUnit;

					paint.setStyle(Style.FILL);
					paint.setColor(0xff000000);
	
					if (donutPercent != 0 && seriesIndex == parentSeries.size()-1) {
						angle = startAngle + fieldDegree/2;
						dx = halfAngle * Math.cos(2 * Math.PI * angle / 360);
						dy = halfAngle * Math.sin(2 * Math.PI * angle / 360);
						rectf.offset((float)dx, (float)dy);
						}
	
					float textOffsetX;
					float textOffsetY;
					if (labels != null) {
						line = (String) labels.get(fieldIndex);
						
						float fontSize;
						// Nine units of text scaled by the renderer's scale factor.
						fontSize = 9 * getScale();
						paint.setTextSize(fontSize);
						paint.setColor(0xff000000);
						drawn:
						{
							float actualFontHeight;
							actualFontHeight = fontSize;
							if (line == null) {
								break drawn;
							}
							float textWidth;
							textWidth = paint.measureText(line);
							
							// Point on the ellipse inscribed in rectf at the slice bisector;
							// Math.PI*angle/180 turns degrees to radians.
							angle = (startAngle + fieldDegree/2);
							dx = 4 * rectf.width()/8 * Math.cos(Math
									.PI * angle / 180);
							dy = 4 * rectf.height()/8 * Math.sin(Math
									.PI * angle / 180);
							// With textWidth 20, dx 40 gives an offset of 30, so the text is
							// centred on that point. dx -40 first becomes -50 and then gives -40,
							// so the text starts at the edge point. dy 0 gives no vertical shift
							// because signum is 0.
							if (dx < 0) {
								dx -= textWidth/2;
							}
							textOffsetX = (float) (dx - Math.signum(dx) * textWidth/2);
							textOffsetY = (float) (dy - Math.signum(dy) * actualFontHeight/2);
							canvas.drawText(
									line,
									rectf.left + rectf.width()/2 + textOffsetX,
									rectf.top + rectf.height()/2 + textOffsetY,
									paint);
						}
					}

					startAngle += fieldDegree;
				}
		}
	}

	/**
	 * Reads an RGB triplet from the chart's shadow colour and falls back to white when either the
	 * colour or the triplet is null.
	 */
	private int foregroundColor() {
		ColorInfo colorInfo;
		colorInfo = chart.getShadow().getColor();
		if (colorInfo == null) {
			return Color.WHITE;
		}
		
		int[] colors;
		colors = colorInfo.getForegroundColorTriplet();
		if (colors == null) {
			return Color.WHITE;
		}
		
		int color;
		color = Color.rgb(colors[0], colors[1], colors[2]);
		return color;
	}

	@Override protected final void onDraw(Canvas canvas) {
		ArrayList seriesList;
		Paint paint;
		int donutPercent;
		float maxDimension;
		int seriesIndex;
		int maximumSeriesIndex;
		
		seriesList = chart.getChildren2();
		paint = new Paint();
		paint.setAntiAlias(true);
		donutPercent = chart.getHoleSize();
		// Only the ring and explosion maths uses the capped value; accordionSize reads the hole
		// size again uncapped.
		if (donutPercent > 100) {
			donutPercent = 100;
		}
		
		if (seriesList != null && seriesList.size() > 0) {
			int accordionSize;
			RectF rectf;
			
			maximumSeriesIndex = seriesList.size();
			accordionSize= chart.getHoleSize();
			maxDimension = Math.min(getBounds().width, getBounds().height);
			
			// Outer rings go first, so inner rings painted later overlap them.
			for (seriesIndex = seriesList.size()-1; seriesIndex >= 0; seriesIndex--) {
				drawSlices(canvas, seriesList, paint, donutPercent, maximumSeriesIndex, accordionSize, maxDimension, seriesIndex);
			}
			
			float width;
			if (donutPercent == 0) {
				width = Math.min(getBounds().width, getBounds().height);
			} else {
				// Same inner radius formula as drawSlices, so the centre oval matches the donut
				// hole.
				width = (float) (maxDimension/2.0 - (donutPercent * (maxDimension/2.0)/200.0));
			}
			
			// Square centred in the bounds with side width*accordionSize/100; for example, width
			// 75 with accordionSize 50 gives 37.5.
			rectf = new RectF(getBounds().left + .5F * getBounds().width - width *.01F*accordionSize/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height - width *.01F*accordionSize/2 + PIE_DONUT_CORRECTION_SHIFT, getBounds().left + .5F * getBounds().width + width *.01F*accordionSize/2 - PIE_DONUT_CORRECTION_SHIFT, getBounds().top + .5F * getBounds().height + width *.01F*accordionSize/2 - PIE_DONUT_CORRECTION_SHIFT);
			paint.setColor(foregroundColor());
			paint.setStyle(Style.FILL);
			canvas.drawOval(rectf, paint);
			// Only a plain pie gets a black outline around the centre oval.
			if (donutPercent == 0) {
				paint.setColor(0xff000000);
				paint.setStyle(Style.STROKE);
				canvas.drawOval(rectf, paint);
			}
		}

		// A separate pass after all fills, so no ring paints over the labels.
		if (seriesList != null && seriesList.size() > 0) {
			int accordionSize;
			
			maximumSeriesIndex = seriesList.size();
			accordionSize= chart.getHoleSize();
			maxDimension = Math.min(getBounds().width, getBounds().height);
			
			for (seriesIndex = seriesList.size()-1; seriesIndex >= 0; seriesIndex--) {
				drawSliceLabels(canvas, seriesList, paint, donutPercent, maximumSeriesIndex, accordionSize, maxDimension, seriesIndex);
			}
		}
	}
}
