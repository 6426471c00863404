/*
 * Draws the first series as a main pie beside a smaller secondary pie on its right. Slices picked
 * by selectSlices are merged into one combined wedge on the main pie and drawn individually on the
 * secondary pie, and two lines join the wedge's edges to the secondary pie's top and bottom.
 * onDraw builds the PieSlice list and derives both circles' sizes and positions from provider
 * percentages. It then calls the drawing helpers in a fixed order: slices, connector lines, then
 * labels, so the text lands on top. Each helper calls selectSlices again and recomputes its own
 * totals, and all of them share one Paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class PieChartRenderer extends BaseChartRenderer {
	private ChartPointFrame dataProvider;

	public PieChartRenderer(ChartPointFrame dataProvider, float scale) {
		super(dataProvider, scale);
		this.dataProvider = dataProvider;
	}

	
	/**
	 * Returns null when options are absent or all three flags are off; otherwise it joins
	 * category, value and percentage with ";". The percentage is rounded up to one decimal and
	 * then rounded to a whole number: value 1 of total 3 gives 33.333, then 33.4, then "33%".
	 */
	private static String formatLabel(double total, Double value, DataLabelOptions options, String category) {
		String label = null;
		
		if (options != null && (options.isShowPercentage() || options.isShowValue() || options.isShowCategoryName())) {
			label = "";
			
			if (options.isShowCategoryName() && category != null) {
				label = label + category;
			}
			
			if (options.isShowValue()) {
				if (options.isShowCategoryName()) {
					label = label + ";";
				}
				
				label = label + value;
			}
			
			if (options.isShowPercentage()) {
				double percentValue = value * 100 / total;
				BigDecimal valuePercentages = new BigDecimal(percentValue);
				valuePercentages = valuePercentages.setScale(1, BigDecimal.ROUND_CEILING);
				
				if (options.isShowValue() || options.isShowCategoryName()) {
					label = label + ";";
				}
				label = label + Math.round(valuePercentages.doubleValue()) + "%";
			}
		}
		
		return label;
	}
	// Picks the slices that are broken out into the secondary donut.
	private ArrayList selectSlices(ArrayList slices) {
		// The result may hold null entries, and every caller skips them. Slices are read by index
		// up to the list's own size - 1.
		ArrayList array;
		int pieCount = slices.size();
		array = new ArrayList();
		// Takes the last ceil(n/3) non-null slices when logarithmic, or getSeriesCount() of them
		// otherwise. add(index, element) inserts rather than replaces, so the nulls stay in the
		// list. With two wanted, [null,null] becomes [null,Sn,null] and then [Sn-1,null,Sn,null].
		if (this.dataProvider.isLogarithmic() || this.dataProvider.getCategoryCount() == 0) {
			int sliceCount = this.dataProvider.isLogarithmic()?(int)Math.ceil(pieCount/3.0):this.dataProvider.getSeriesCount();
			array.ensureCapacity(sliceCount);
			for(int i=0;i < sliceCount; i++) {
				array.add(null);
			}
			int index = 0;
			for(int i=pieCount-1;i >= 0; --i) {
				if (slices.get(i) != null) {
					array.add(sliceCount-index-1,slices.get(i));
					++index;
					if (index == sliceCount) {
						return(array);
					}
				}
			}
			return(array);
		}
		else if (this.dataProvider.getCategoryCount() == 2) {
			double dataPointTotal = 0;
			for (int i=0; i<pieCount; i++) {
				if (slices.get(i) != null) 
					dataPointTotal = dataPointTotal + ((PieSlice)slices.get(i)).value;
			}
			int dataPointCount = this.dataProvider.getDataPointCount();
			for (int i=0; i<pieCount; i++) {
				if (slices.get(i) != null) {
					if ((dataPointCount*dataPointTotal/100.0)>((PieSlice)slices.get(i)).value) {
						array.add(slices.get(i));
					}
				}
			}
			return(array);
		}
		else if (this.dataProvider.getCategoryCount() == 1) {
			double axisValue = this.dataProvider.getAxisValue();
			for (int i=0; i<pieCount; i++) {
				if (slices.get(i) != null) {
					if (axisValue>((PieSlice)slices.get(i)).value) {
						array.add(slices.get(i));
					}
				}
			}
			return(array);
		}
		else if (this.dataProvider.getCategoryCount() == 3) {
				ArrayList temp = new ArrayList(slices);
				Collections.sort(temp);
				array.add(temp.get(temp.size()-1));
				array.add(temp.get(temp.size()-2));
				return(array);
			
		}
		// Any other category count selects nothing.
		return(array);
			
	}
	/**
	 * Draws the main pie, with the selected slices merged into one wedge centred on 0°, which is
	 * the side facing the secondary pie.
	 */
	private void drawPieSlices(Canvas canvas, RectF pieDimension, Paint paint, ArrayList slices, double explodePercentage, double connectorLinesLength) {
		ArrayList selectedSlices = this.selectSlices(slices);
		double sliceTotal = 0;
		Iterator iterator = selectedSlices.iterator();
		while(iterator.hasNext()) {
			PieSlice sliceValue = (PieSlice)iterator.next();
			sliceTotal = (sliceValue != null) ? (sliceTotal + sliceValue.value) : (sliceTotal);
		}
		double dataTotal = 0;
		iterator = slices.iterator();
		while (iterator.hasNext()) {
			PieSlice sliceValue = (PieSlice)iterator.next();
			dataTotal = sliceValue != null ? (dataTotal + sliceValue.value) : (dataTotal);
		}
		// A total of 200 with 50 selected gives a 90° combined wedge spanning -45° to 45°; the
		// remaining slices follow clockwise from 45°.
		double scalefactor = 360/dataTotal;
		double pieAngle = sliceTotal * scalefactor;
		double start = -pieAngle/2;
		// The combined wedge takes a palette colour at index slices.size()+1 from the first
		// series, or -1 (opaque white as ARGB) when there is none.
		paint.setColor(this.dataProvider.getChildren2() != null && this.dataProvider.getChildren2().size() > 0 ? this.getPaletteColor(slices.size() + 1, (ChartSeriesData) this.dataProvider.getChildren2().get(0)) : -1);
		paint.setStyle(Paint.Style.FILL);
		RectF pieDimensionOutput = new RectF(pieDimension);
		// The combined wedge's mid-angle is 0°, so exploding shifts it only rightward, by
		// connectorLinesLength.
		if (explodePercentage != 0) {
			double angle = (double) 0;
			pieDimensionOutput.offset((float)(Math.cos(angle*2*Math.PI/360) * connectorLinesLength), (float)(Math.sin(angle*2*Math.PI/360) * connectorLinesLength));
		}
		canvas.drawArc(pieDimensionOutput, (float) start, (float) pieAngle, true, paint);
		// removeAll matches by equals, which PieSlice leaves as identity, so exactly the selected
		// objects are removed.
		ArrayList otherCategories = new ArrayList(slices);
		otherCategories.removeAll(selectedSlices);
		iterator = otherCategories.iterator();
		double sliceAngle = start + pieAngle;
		while(iterator.hasNext()) {
			PieSlice sliceValue = (PieSlice)iterator.next();
			pieDimensionOutput = new RectF(pieDimension);
			pieAngle = sliceValue.value * scalefactor;
			paint.setColor(sliceValue.color);
			paint.setStyle(Paint.Style.FILL);
			// Each exploded slice moves outward along its own mid-angle by the same distance.
			if (explodePercentage != 0) {
				pieDimensionOutput.offset((float)(Math.cos(2*Math.PI*(sliceAngle+pieAngle/2)/360) * connectorLinesLength), (float)(Math.sin(2*Math.PI*(sliceAngle+pieAngle/2)/360) * connectorLinesLength));
			}
			
			canvas.drawArc(pieDimensionOutput, (float) sliceAngle, (float) pieAngle, true, paint);
			sliceAngle = sliceAngle + pieAngle;
		}
		
	}
	/**
	 * Labels the secondary pie's slices. The angles are scaled to sliceTotal so that they match
	 * drawDonutSlices, while percentages are taken of dataTotal and so still refer to the whole
	 * data set.
	 */
	private void drawSliceLabels(Canvas canvas, RectF donutDimension, Paint paint, ArrayList slices, ChartSeriesData model, double explodePercentage) {
		Iterator iterator;
		PieSlice sliceValue;
		Map<Integer, String> seriesCategories;
		String seriesLabel;
		String seriesValue;
			DataLabelOptions options;
			RectF offsetDonutDimension;
			
			
			ArrayList selectedSlices = this.selectSlices(slices);
			double sliceTotal = 0;
			iterator = selectedSlices.iterator();
			while(iterator.hasNext()) {
				sliceValue = (PieSlice)iterator.next();
				sliceTotal = (sliceValue != null)?(sliceTotal + sliceValue.value):(sliceTotal);
				
			}
			
			double dataTotal = 0;
			iterator = slices.iterator();
			while(iterator.hasNext()) {
				sliceValue = (PieSlice)iterator.next();
				dataTotal = sliceValue != null ? (dataTotal + sliceValue.value):(dataTotal);				
			}
			double scalefactor = 360/sliceTotal;
			double pieAngle = 0;
			iterator = selectedSlices.iterator();
			while(iterator.hasNext()) {
				sliceValue = (PieSlice)iterator.next();
				if (sliceValue != null) {
					seriesCategories = model.getAttributes2();
					if (!(seriesCategories == null || (seriesLabel = seriesCategories.get(0)) == null || seriesLabel.equals(""))) {
						seriesValue = seriesCategories.get(0);
					}
					else {
						seriesValue = 1 + "";
					}
					offsetDonutDimension = new RectF(donutDimension);
					double sliceAngle = sliceValue.value * scalefactor;
					paint.setColor(sliceValue.color);
					paint.setStyle(Paint.Style.FILL);
					
					options = model.getLabelOptions();
					String label = formatLabel(dataTotal, sliceValue.value, options, sliceValue.label);
					if (label != null) {
						double centerAngle = pieAngle + sliceAngle/2;
						// The text anchor sits 3/8 of the circle's width from its centre, plus 5/6
						// of the explode offset, along the slice's mid-angle.
						float shiftX = (float) ((3.0f * offsetDonutDimension.width() / 8.0f + 5.0f * (float) explodePercentage / 6.0f) * Math.cos(Math.PI * centerAngle / 180));
						double shiftRadiusY = 3.0f * offsetDonutDimension.height() / 8.0f + 5.0f * (float) explodePercentage / 6.0f;
						float shiftY = (float) (Math.sin(centerAngle * Math.PI / 180) * shiftRadiusY);
						float labelX = offsetDonutDimension.left + offsetDonutDimension.width()/2 + shiftX;
						float labelY = offsetDonutDimension.height()/2 + offsetDonutDimension.top + shiftY;
						paint.setTextSize(9 * this.getScale());
						paint.setColor(Color.BLACK);
						canvas.drawText(label, labelX, labelY, paint);
					}
					pieAngle = pieAngle + sliceAngle;
				}
			}
			
			
	}
	/**
	 * Labels the unselected main-pie slices and then the combined wedge as "Other". Here
	 * explodePercentage carries the pie diameter and depth carries the explode offset, as onDraw
	 * passes them.
	 */
	private void drawAllLabels(Canvas canvas, RectF pieDimension, Paint paint, ArrayList slices, ChartSeriesData model, double depth, double explodePercentage) {
		RectF pieLabelPieDimension;
		Iterator iterator;
		PieSlice sliceValue;
			DataLabelOptions options;
			
			
			ArrayList selectedSlices = this.selectSlices(slices);
			double sliceTotal = 0;
			iterator = selectedSlices.iterator();
			while(iterator.hasNext()) {
				sliceValue = (PieSlice)iterator.next();
				sliceTotal = (sliceValue != null)?(sliceTotal+sliceValue.value):(sliceTotal);
				
			}
			
			double dataTotal = 0;
			iterator = slices.iterator();
			while(iterator.hasNext()) {
				sliceValue = (PieSlice)iterator.next();
				dataTotal = sliceValue != null ? (dataTotal + sliceValue.value):(dataTotal);				
			}
			double scalefactor = 360/dataTotal;
			double pieAngle = sliceTotal * scalefactor;
			double start = -pieAngle/2;
			paint.setColor(this.dataProvider.getChildren2() != null && this.dataProvider.getChildren2().size() > 0 ? this.getPaletteColor(slices.size() + 1, (ChartSeriesData) this.dataProvider.getChildren2().get(0)) : -1);
			paint.setStyle(Paint.Style.FILL);
			pieLabelPieDimension = new RectF(pieDimension);
	
			// The angle walk starts where drawPieSlices starts the unselected slices, so the
			// labels line up with them.
			double sliceAngle = start + pieAngle;
			
			ArrayList otherCategories = new ArrayList(slices);
			otherCategories.removeAll(selectedSlices);
			iterator = otherCategories.iterator();
			
			while(iterator.hasNext()) {
				sliceValue = (PieSlice)iterator.next();
				pieLabelPieDimension = new RectF(pieDimension);
				double otherAngle = sliceValue.value * scalefactor;
				paint.setColor(sliceValue.color);
				paint.setStyle(Paint.Style.FILL);
				 
				options = model.getLabelOptions();
				String label = formatLabel(dataTotal, sliceValue.value, options, sliceValue.label);
				if (label != null) {
					double centerAngle = sliceAngle + otherAngle/2;
					float shiftX = (float) ((3.0 * explodePercentage / 8.0 + 5.0f * (float) depth / 6.0f) * Math.cos(Math.PI * centerAngle / 180));
					float shiftY = (float) (Math.sin(centerAngle * Math.PI / 180) * (3.0 * explodePercentage / 8.0 + 5.0f * (float) depth / 6.0f));
					float labelX = pieLabelPieDimension.left + pieLabelPieDimension.width()/2 + shiftX;
					float labelY = shiftY + (pieLabelPieDimension.top + pieLabelPieDimension.height()/2);
					paint.setTextSize(9 * this.getScale());
					paint.setColor(Color.BLACK);
					canvas.drawText(label, labelX, labelY, paint);
				}
				sliceAngle = sliceAngle + otherAngle;
			}
			
			options = model.getLabelOptions();
			String label = formatLabel(dataTotal, sliceTotal, options, "Other");
			if(label != null) {
				// After the loop, sliceAngle is -p/2 + p + (360 - p) = 360 - p/2, so this centre
				// resolves to 360°, which is the middle of the combined wedge at 0°.
				double centerAngle = pieAngle/2 + sliceAngle;
				float shiftX = (float) ((3.0 * explodePercentage / 8.0 + 5.0f * (float) depth / 6.0f) * Math.cos(Math.PI * centerAngle / 180));
				float shiftY = (float) (Math.sin(centerAngle * Math.PI / 180) * (3.0 * explodePercentage / 8.0 + 5.0f * (float) depth / 6.0f));
				float labelX = pieLabelPieDimension.left + pieLabelPieDimension.width()/2 + shiftX;
				float labelY = pieLabelPieDimension.height()/2 + pieLabelPieDimension.top + shiftY;
				paint.setTextSize(9 * this.getScale());
				paint.setColor(Color.BLACK);
				canvas.drawText(label, labelX, labelY, paint);
			}
			
	}
	/**
	 * Joins the combined wedge's start and end edges on the main pie's rim to the top and bottom
	 * of the secondary pie. The radius argument carries the pie diameter srcLeft.
	 */
	private void drawConnectorLines(Canvas canvas, RectF pieDimension, RectF donutDimension, Paint paint, ArrayList slices, double depth, double radius, int explodePercentage, double connectorLinesLength, double window) {
			float x1;
			float y1;
			float y2;
			double pieAngle;
			
			double donutLeftEndAngle;
			float pieRadius;
			float x2;
			float x3;
			float y3;
			float y4;
			ArrayList selectedSlices = this.selectSlices(slices);
			// The shared paint keeps this anti-aliasing and stroke width for the label calls that
			// follow.
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1.25f);
			paint.setColor(Color.BLACK);
			double sliceTotal = 0;
			Iterator iterator = selectedSlices.iterator();
			while (iterator.hasNext()) {
				PieSlice sliceValue = (PieSlice)iterator.next();
				sliceTotal = (sliceValue != null)?(sliceTotal+sliceValue.value):(sliceTotal);
			}
			
			double dataTotal = 0;
			iterator = slices.iterator();
			while (iterator.hasNext()) {
				PieSlice sliceValue = (PieSlice)iterator.next();
				if (sliceValue != null) {
					dataTotal = (dataTotal+sliceValue.value);
				}
			}
			double sliceAngle = sliceTotal * (360/dataTotal);
			pieAngle = Math.PI * sliceAngle / 180;
			donutLeftEndAngle = -sliceAngle/2 * Math.PI / 180;
			// The edge angles are ±sliceAngle/2 in radians. x1/y1 is the rim point at the upper
			// edge and x3/y3 the rim point at the lower edge, both around the plot's vertical
			// centre.
			x1 = this.getPlotArea().left + pieDimension.width()/2 + (float)(pieDimension.width()/2*Math.cos(donutLeftEndAngle));
			y2 = this.getPlotArea().top + this.getPlotArea().height/2.0f - donutDimension.height()/2;
			y1 = this.getPlotArea().top + this.getPlotArea().height/2.0f + (float)(pieDimension.height()/2*Math.sin(donutLeftEndAngle));
			// The donut box starts at left + srcLeft + depth, so x2 is its horizontal centre,
			// while y2 and y4 are its top and bottom.
			x2 = this.getPlotArea().left + (float)radius + (float)depth + donutDimension.width()/2;
			pieRadius = Math.min(this.getPlotArea().width, this.getPlotArea().height)/2.0f;
			x3 = this.getPlotArea().left + pieDimension.width()/2 + (float)((pieDimension.width()/2 + 0.0f) * Math.cos(donutLeftEndAngle + pieAngle));
			y3 = this.getPlotArea().top + this.getPlotArea().height/2.0f + (float)((pieDimension.height()/2 + 0.0f) * Math.sin(donutLeftEndAngle + pieAngle));
			y4 = this.getPlotArea().top + this.getPlotArea().height/2.0f + donutDimension.height()/2;
			if (explodePercentage !=0) {
				// The exploded pie is centred in the plot area, so move the line ends with it.
				float pieCenterX = pieRadius + this.getPlotArea().left - (float)radius/2 + pieDimension.width()/2;
				double pieHalfWidth = pieDimension.width()/2 + 0.0f;
				// The combined wedge was shifted right by connectorLinesLength, so both rim points
				// follow it. The secondary-pie ends move out by window, which matches that pie's
				// explode offset.
				x3 = (float)(Math.cos(donutLeftEndAngle + pieAngle) * pieHalfWidth + connectorLinesLength) + pieCenterX;
				y2 -= (float)window;
				y4 = (float)window + y4;
				x1 += pieRadius - (float)radius/2 + (float)connectorLinesLength;
			}
			canvas.drawLine(x1, y1, x2, y2, paint);
			canvas.drawLine(x3, y3, x2, y4, paint);
		
	}
	/**
	 * Spreads the selected slices over a full 360° starting at 0°, each in its own colour; null
	 * entries are skipped.
	 */
	private void drawDonutSlices(Canvas canvas, RectF donutDimension, Paint paint, ArrayList slices, double explodePercentage, double depth) {
		
			ArrayList selectedSlices = this.selectSlices(slices);
			
			
				double sliceAngle = (double) 0;
				double dataTotal = 0;
				Iterator iterator = selectedSlices.iterator();
				while(iterator.hasNext()) {
					PieSlice sliceValue = (PieSlice)iterator.next();
					dataTotal = (sliceValue != null)?(dataTotal+sliceValue.value):(dataTotal);
					
				}
				double scalefactor = 360/dataTotal;
				double sliceTotal = (double) 0;
				iterator = selectedSlices.iterator();
				while(iterator.hasNext()) {
					PieSlice sliceValue = (PieSlice)iterator.next();
					if(sliceValue != null) {
						RectF sliceDonutDimension = new RectF(donutDimension);
						sliceAngle = scalefactor * sliceValue.value;
						paint.setColor(sliceValue.color);
						paint.setStyle(Paint.Style.FILL);
						// Each exploded slice moves by depth along its mid-angle, which is
						// measured from the running start sliceTotal.
						if (explodePercentage != 0) {
							double positionInDonut = sliceAngle/2 + sliceTotal;
							sliceDonutDimension.offset((float)(Math.cos(2*Math.PI*positionInDonut/360) * depth), (float)(Math.sin(positionInDonut*2*Math.PI/360) * depth));	
						}
						canvas.drawArc(sliceDonutDimension, (float) sliceTotal, (float) sliceAngle, true, paint);
						sliceTotal = sliceTotal + sliceAngle;
					}
				}
				

			
		
	}
	@Override
	protected final void onDraw(Canvas canvas) {
		
		
		// Only the first series is drawn.
		if (this.dataProvider.getChildren2() != null && this.dataProvider.getChildren2().size() != 0) {
			ChartSeriesData model = (ChartSeriesData)this.dataProvider.getChildren2().get(0);
			
			ArrayList pieSlices = new ArrayList();
			int count = this.getPointCount();
			Map<Integer, Double> sliceValues = model.getProperties();
			Map<Integer, String> seriesCategories = model.getAttributes2();
			for (int i=0; i < count; i++) {
				if (sliceValues.get(i) != null) {
					// Slices are created only for non-null values; a missing or empty category
					// falls back to the 1-based index as text.
					String seriesLabel = seriesCategories != null && seriesCategories.get(i) != null && !seriesCategories.get(i).equals("") ? seriesCategories.get(i) : i + 1 + "";
					int sliceColor = getSeriesColor(i, model, false);
					pieSlices.add(new PieSlice(this, sliceValues.get(i), sliceColor, seriesLabel));
				}
			}
			
			// The explode percentage is capped at 100.
			int explodePercentage = this.dataProvider.getErrorCount();
			if (explodePercentage > 100) {
				explodePercentage = 100;
			}
			float plotMinimum = getPlotArea().width;
			// With v = getValueCount()/100 and b = getBubbleCount()/100, the pie diameter d =
			// width/(1 + v + b/2 + vb/2) makes pie + gap + secondary pie = d(1+v)(1+b/2) = width.
			// For width 400, v 0.5 and b 1, this gives d 177.8, secondary 88.9 and gap 133.3.
			// srcLeft and radius hold the same value.
			double srcLeft = plotMinimum/(1 + this.dataProvider.getValueCount()/100.0f + ((this.dataProvider.getBubbleCount()/100.0f)*0.5f) + (0.5f*(this.dataProvider.getValueCount()/100.0f)*(this.dataProvider.getBubbleCount()/100.0f)));
			double radius = plotMinimum/(1 + this.dataProvider.getValueCount()/100.0f + ((this.dataProvider.getBubbleCount()/100.0f)*0.5f) + (0.5f*(this.dataProvider.getValueCount()/100.0f)*(this.dataProvider.getBubbleCount()/100.0f)));
			// Exploding shrinks the pie diameter by explodePercentage/2 percent, so 20 leaves 90%.
			// radiusLimits is the secondary diameter shrunk the same way.
			double radiusMin = (float)(radius-((explodePercentage*radius)/200.0));
			double radiusLimits = (this.dataProvider.getValueCount()*radiusMin)/100.0;
			double radiusRange = (this.dataProvider.getValueCount()*srcLeft)/100.0;
			double depth = ((srcLeft+radiusRange)*this.dataProvider.getBubbleCount())/200.0;
			// Each offset is half of its circle's shrinkage, so a slice pushed out by it stays
			// within the unshrunk circle.
			double radiusDifference = (srcLeft/2)-(radiusMin/2);
			double radiusOffset = (radiusRange/2)-(radiusLimits/2);
				float length = Math.min(this.getPlotArea().width, this.getPlotArea().height);
				RectF pieDimension;
				// Unexploded, the pie is left-aligned with the shrunk diameter. Exploded, it is
				// centred at left + min(width, height)/2 with the full diameter srcLeft.
				if (explodePercentage == 0) {
					pieDimension = new RectF(getPlotArea().left, (this.getPlotArea().top + this.getPlotArea().height/2.0f) - (float)radiusMin/2, getPlotArea().left + (float)radiusMin, (this.getPlotArea().top + this.getPlotArea().height/2.0f) + (float)radiusMin/2);
				}
				else {
					pieDimension = new RectF(getPlotArea().left + length/2 - (float)srcLeft/2, (this.getPlotArea().top + this.getPlotArea().height/2.0f) - (float)srcLeft/2, (length/2) + getPlotArea().left + (float)srcLeft/2, (this.getPlotArea().top + this.getPlotArea().height/2.0f) + (float)srcLeft/2 );
				}
				// The secondary box is vertically centred and starts after the pie and the gap.
				RectF donutDimension = new RectF(this.getPlotArea().left + (float)srcLeft + (float)depth, (this.getPlotArea().top + this.getPlotArea().height/2.0f) - (float)radiusLimits/2, this.getPlotArea().left + (float)srcLeft + (float)depth + (float)radiusLimits, ((float)radiusLimits/2 + (this.getPlotArea().top + this.getPlotArea().height/2.0f)));
				Paint paint = new Paint();
				// Slices are drawn before lines and labels so the text stays visible.
				this.drawPieSlices(canvas, pieDimension, paint, pieSlices, explodePercentage, radiusDifference);
				this.drawDonutSlices(canvas, donutDimension, paint, pieSlices, explodePercentage, radiusOffset);
				this.drawConnectorLines(canvas, pieDimension, donutDimension, paint, pieSlices, depth, srcLeft, explodePercentage, radiusDifference, radiusOffset);
				this.drawSliceLabels(canvas, donutDimension, paint, pieSlices, model, radiusOffset);
				this.drawAllLabels(canvas, pieDimension, paint, pieSlices, model, radiusDifference, radiusMin);
			
			
		}
		
	}

}
