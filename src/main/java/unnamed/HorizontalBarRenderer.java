/*
 * Draws horizontal bar charts, with category bands running up from the bottom of the plot and
 * values drawn as bar lengths from the left edge or the zero line. onDraw sends charts with a
 * positive overlap to drawBars and draws all others itself. Both paths size bands from the sheet
 * model's extent and bars from computeBarWidth, then walk every series and category, drawing one
 * rectangle and an optional label per value. Stacked bars in drawBars keep separate positive and
 * negative running ends per category, and percent stacks take each value's share from
 * computePercent.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class HorizontalBarRenderer extends BaseChartRenderer
{
	private BarChartType chart;

	public HorizontalBarRenderer(BarChartType chart, float density)
	{
		super(chart, density);
		this.chart = chart;
	}

	/**
	 * Splits one category band among the series, leaving 2 * gap width / 100 bar widths as gap. With
	 * bandSize 120, 3 series, gap width 150 and overlap 0, each bar is 120 / 6 = 20.
	 */
	private float computeBarWidth(ArrayList series, int categories, float bandSize)
	{
		float width = bandSize / ((float) (series.size()) + ((float) (2 * chart.getGapWidth()) / 100.0F) - ((float) chart.getOverlap() / 100.0F * (series.size() - 1)));

		// A single category at gap width 150 uses a gap of 2 bars, so 3 series give 120 / 5 = 24.
		if (chart.getGapWidth() == 150 && categories == 1)
		{
			width = bandSize / ((float) series.size() + 2.0F);
		}

		return width;
	}

	/**
	 * This path runs only when overlap > 0. Stacked segments grow away from the zero line, with
	 * positive and negative values kept on separate stacks per category.
	 */
	private void drawBars(Canvas canvas, boolean stacked, boolean percented)
	{
		ArrayList series = chart.getChildren2();
		if (series == null)
		{
			return;
		}

		Paint pen = new Paint();

		// d1 is the plot's left edge and d12 its bottom edge, and bands run upward from d12.
		float d1 = getSheetModel().originX, d12 = getSheetModel().originY + getSheetModel().extent;

		int categories = getCategoryCount(),
				maxSeriesSize = getMaxSeriesSize();

		if (maxSeriesSize > categories)
		{
			categories = maxSeriesSize;
		}

		float cats[] = new float[categories];


		float bandSize = getSheetModel().extent / (categories * getScale());

		float barWidth = computeBarWidth(series, categories, bandSize);
		// Half of the gap width share of one bar, used to offset every bar from its band start. With
		// barWidth 20 and gap width 50 this gives 5.
		float barOffset = barWidth * ((float) chart.getGapWidth()) / 100.0F;
		barOffset = barOffset / 2.0F;

		float min = getSheetModel().minValue, max = getSheetModel().maxValue;

		// x position of the zero line
		float zero = d1;
		if (getSheetModel().minValue < 0 && getSheetModel().maxValue > 0)
		{
			zero = getSheetModel().plotSize * Math.abs(min) / (max - min) + d1;
		}

		// d2 marks where 100 falls on the value axis: with plotSize 300, min 0 and max 150 it is
		// d1 + 200, and percent stacks span zero to d2.
		float d2 = d1 + getSheetModel().plotSize;

		if (max > 100)
		{
			d2 -= getSheetModel().plotSize * (max - 100.0F) / (max - min);
		}

		// These hold, per category, the right end of the positive stack and the left end of the
		// negative stack, both starting at zero.
		float pos[] = new float[categories];
		float neg[] = new float[categories];

		for (int j = 0; j < categories; j++)
		{
			pos[j] = zero;
			neg[j] = zero;
		}

		int i = 0;
		for (Iterator iterator = series.iterator(); iterator.hasNext(); )
		{
			ChartSeriesData model = (ChartSeriesData) iterator.next();
			int c, colorToUse = getSeriesColor(i, model, true);

			int shadowColor = 0;
			boolean useShadow = false;

			if (chart.getShadow() != null && chart.getShadow().getColor() != null && chart.getShadow().getColor().getBackgroundColorTriplet() != null)
			{
				int colors[] = chart.getShadow().getColor().getBackgroundColorTriplet();

				shadowColor = Color.rgb(colors[0], colors[1], colors[2]);
				useShadow = true;
			}

			if (useShadow && shadowColor == colorToUse)
			{
				pen.setStyle(Paint.Style.STROKE);
				pen.setColor(Color.BLACK);
			}
			else
			{
				pen.setStyle(Paint.Style.FILL);
				pen.setColor(colorToUse);
			}

			RectF rect = new RectF(0, 0, 0, 0);
			ArrayList labels = getLabels(model);
			float above = max, bellow = min;

			for (c = 0; c < categories; ++c)
			{
				Map properties = model.getProperties();
				// Stacked bars get no seriesOffset, so shift alone separates their series: overlap
				// 100 puts every series on one row, and overlap 50 with barWidth 20 lifts series 1
				// by 10.
				float sign = (float) -1.0D;
				if (stacked)
				{
					sign = (float) 1.0D;
				}
				// For unstacked bars this is combined with seriesOffset = i * barWidth. Series i therefore
				// moves by i * barWidth * overlap / 100, for example i 2, overlap 25, barWidth 20
				// gives 40 - 30 = 10.
				float shift = sign * i * (1.0F - chart.getOverlap() / 100.0F) * barWidth;

				if (stacked && percented)
				{
					above = (float) getMaxValue(c);
					bellow = (float) getMinValue(c);
				}

				// A missing value draws nothing and leaves the stacks unchanged.
				if (properties.get(c) != null)
				{
					// An unstacked length is measured from the axis minimum: value 50, min 0, max
					// 100, plotSize 300 and scale 1 give 150, drawn from d1.
					float barLength = ((float) (((Double) (properties.get(c))).doubleValue() - bellow)) * getSheetModel().plotSize / (getScale() * (above - bellow));

					float inside = d1;
					if (chart.isStacked())
					{
						inside = d1 + getScale() * cats[c];
					}

					float outside = d1 + barLength * getScale();

					if (stacked)
					{
						if (percented)
						{
							barLength = (float) computePercent(series, model, c) * (d2 - zero) / 100.0F;
						}
						else
						{
							barLength = (float) (((Double) (properties.get(c))).doubleValue() - (double) 0.0F);
							// Only the first series of a stack whose axis starts above zero
							// subtracts the minimum: with min 20, max 120 and plotSize 300, value
							// 70 gives 150 for series 0 and 210 for later series.
							if (i == 0 && bellow > 0)
							{
								barLength = (barLength - bellow) * getSheetModel().plotSize / (above - bellow);
							}
							else
							{
								barLength = barLength * getSheetModel().plotSize / (above - bellow);
							}
						}
					}

					if (stacked)
					{
						// Each segment starts at its stack's current end, growing left when
						// negative and right when positive; the new end is saved below from
						// outside.
						if (barLength < 0)
						{
							inside = neg[c];
							outside = neg[c] + barLength;
						}
						else
						{
							inside = pos[c];
							outside = pos[c] + barLength;
						}
					}

					float seriesOffset = 0.0F;
					if (!stacked)
					{
						seriesOffset = i * barWidth;

						cats[c] = -bellow * getSheetModel().plotSize / (getScale() * above);
					}

					// The second argument is the bar's lower edge, offsets plus barOffset above
					// the band start, and the fourth is barWidth above it; category 0's band
					// starts at d12, and sort() restores top-above-bottom order.
					rect.set(inside,
							d12 - getScale() * ((c) * bandSize + seriesOffset + barOffset + shift),
							outside,
							d12 - (seriesOffset + c * bandSize + barWidth + barOffset + shift) * getScale());

					rect.sort();

					if (stacked)
					{
						cats[c] = barLength;
						if (barLength < 0)
						{
							neg[c] = outside;
						}
						else
						{
							pos[c] = outside;
						}
					}

					canvas.drawRect(rect, pen);

					if (labels != null)
					{
						drawLabel(canvas, new PointF(rect.right, rect.bottom - rect.height() / 2), (String) labels.get(c), 0);
					}
				}
			}

			i++;
		}
	}

	/**
	 * Returns the value's share of the sum of absolute values of all series at category i: values
	 * 30, -10 and 60 give 30 percent for the first and -10 for the second. Every series must hold
	 * a value at i because each is unboxed, and a category of all zeros gives 0/0, which is NaN.
	 */
	@Override
	public final double computePercent(ArrayList children, ChartSeriesData data, int i)
	{
		double d1 = 0.0D, d2 = 0.0D;
		Iterator iterator = children.iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}
			ChartSeriesData data1 = (ChartSeriesData) iterator.next();
			if (data == data1)
			{
				d1 = ((Double) data1.getProperties().get(i)).doubleValue();
			}
			d2 += Math.abs(((Double) data1.getProperties().get(Integer.valueOf(i))).doubleValue());
		}
		while (true);
		return 100D * d1 / d2;
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		// Any overlap of 0 or below falls through to the drawing below.
		if (chart.getOverlap() > 0)
		{
			drawBars(canvas, chart.isStacked(), chart.isPercent());
			return;
		}

		boolean stacked;
		boolean percented;
		{
			stacked = chart.isStacked();
			percented = chart.isPercent();
		}

		ArrayList series = chart.getChildren2();
		if (series == null)
		{
			return;
		}
		Paint pen = new Paint();

		// d1 starts at the left edge and moves to the zero line when the axis crosses zero; d12 is
		// the bottom edge.
		float d1 = getSheetModel().originX, d12 = getSheetModel().originY + getSheetModel().extent;

		int categories = getCategoryCount(),
				maxSeriesSize = getMaxSeriesSize();

		if (maxSeriesSize > categories)
		{
			categories = maxSeriesSize;
		}

		float cats[] = new float[categories];


		float bandSize = getSheetModel().extent / (categories * getScale());

		float barWidth = computeBarWidth(series, categories, bandSize);
		float barOffset = barWidth * ((float) chart.getGapWidth()) / 100.0F;
		barOffset = barOffset / 2.0F;

		// range is the whole axis span, and it scales every unstacked or absolute stacked length.
		double min = getSheetModel().minValue, range = getSheetModel().maxValue - min;

		if (getSheetModel().minValue < 0 && getSheetModel().maxValue > 0)
		{
			d1 += getSheetModel().plotSize * Math.abs(getSheetModel().minValue) / (getSheetModel().maxValue - getSheetModel().minValue);
		}

		int i = 0;
		for (Iterator iterator = series.iterator(); iterator.hasNext(); )
		{
			ChartSeriesData model = (ChartSeriesData) iterator.next();
			int c, colorToUse = getSeriesColor(i, model, true);

			int shadowColor = 0;
			boolean useShadow = false;

			if (chart.getShadow() != null && chart.getShadow().getColor() != null && chart.getShadow().getColor().getBackgroundColorTriplet() != null)
			{
				int colors[] = chart.getShadow().getColor().getBackgroundColorTriplet();

				shadowColor = Color.rgb(colors[0], colors[1], colors[2]);
				useShadow = true;
			}

			if (useShadow && shadowColor == colorToUse)
			{
				pen.setStyle(Paint.Style.STROKE);
				pen.setColor(Color.BLACK);
			}
			else
			{
				pen.setStyle(Paint.Style.FILL);
				pen.setColor(colorToUse);
			}

			RectF rect = new RectF(0, 0, 0, 0);
			ArrayList labels = getLabels(model);

			for (c = 0; c < categories; ++c)
			{
				Map properties = model.getProperties();
				// Series advance by barWidth plus barOffset when overlap is negative, but by
				// barWidth alone at overlap 0.
				float width = barWidth + barOffset;
				if (chart.getOverlap() == 0)
				{
					width = barWidth;
				}

				float left = 0.0F;
				// A negative overlap shifts later series back. With overlap -50 and barWidth 20,
				// series 2 moves by -20.
				float step = i * ((float) chart.getOverlap() / 100.0F) * barWidth;

				// Percent stacks scale by the category's maximum instead of the axis span.
				double currentMax = range;
				if (stacked && percented)
				{
					currentMax = getMaxValue(c);
				}

				if (properties.get(c) != null)
				{
					if (!stacked)
					{
						left = i * width;

						cats[c] = (float) (-min * getSheetModel().plotSize / (getScale() * currentMax));
					}

					// These lengths ignore the axis minimum: value 40, plotSize 300 and range 120
					// give 100.
					float val = (float) (((Double) (properties.get(c))).doubleValue() * getSheetModel().plotSize / currentMax);

					// A stacked bar starts at d1 plus the scaled cats[c], which holds the length
					// of the last bar drawn for this category.
					float inside = d1;
					if (chart.isStacked())
					{
						inside = d1 + getScale() * cats[c];
					}

					float outside = d1 + val;
					if (!(val < 0))
					{
						float buff = inside;
						inside = outside;
						outside = buff;
					}

					// With bandSize 120, barWidth 20, barOffset 15, overlap 0 and scale 1, series
					// 1 of category 0 spans d12 - 55 to d12 - 35; at overlap -50, left becomes 35
					// and step -10, giving d12 - 60 to d12 - 40.
					rect.set(inside,
							d12 - getScale() * (c * bandSize + left + barWidth + barOffset + step),
							outside,
							d12 - (left + c * bandSize + barOffset + step) * getScale());

					rect.sort();

					if (stacked)
					{
						cats[c] = val;
					}

					canvas.drawRect(rect, pen);

					if (labels != null)
					{
						drawLabel(canvas, new PointF(rect.right, rect.bottom - rect.height() / 2), (String) labels.get(c), 0);
					}
				}
			}

			i++;
		}
	}
}
