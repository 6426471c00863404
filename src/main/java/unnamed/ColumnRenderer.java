/*
 * Draws vertical column charts, either side by side or stacked, with absolute values or
 * percentages. Each category gets an equal horizontal band of the plot. Each series gets a slot in
 * that band, sized from the chart's gap width and overlap. Each value becomes a height from the
 * sheet model's extent and value range. Stacked positive and negative values grow on separate
 * stacks for each category, both starting at the zero line.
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

public final class ColumnRenderer extends BaseChartRenderer
{

	private ColumnChartType chart;

	public ColumnRenderer(ColumnChartType chart, float density)
	{
		super(chart, density);
		this.chart = chart;
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		boolean stacked = this.chart.isStacked();
		boolean percented = this.chart.isPercent();

		ArrayList series = this.chart.getChildren2();
		Paint pen = new Paint();

		float d12 = getSheetModel().originY + getSheetModel().extent;

		int categories = getCategoryCount(),
				maxSeriesSize = getMaxSeriesSize();

		// A series with more points than there are categories widens the chart so that all its
		// points fit.
		if (maxSeriesSize > categories)
		{
			categories = maxSeriesSize;
		}

		float cats[] = new float[categories];


		// With plotSize 360, 3 categories and scale 1 each band is 120, and slotWidth below gives
		// 120 / (3 + 3 - 0) = 20 for 3 series at gap width 150 and overlap 0.
		float bandWidth = getSheetModel().plotSize / (categories * getScale());

		float slotWidth = bandWidth / (series.size() + ((float) (2 * this.chart.getGapWidth()) / 100.0F) - ((float) this.chart.getOverlap() / 100.0F) * (float) (series.size() - 1));

		// A single category at gap width 150 uses 2 slot widths of gap instead of 3, so 3 series
		// get 120 / 5 = 24.
		if (this.chart.getGapWidth() == 150 && categories == 1)
		{
			slotWidth = bandWidth / ((float) series.size() + 2.0F);
		}

		float columnWidth = 0.0F;
		float gap = 0.0F;
		// A negative overlap yields a positive gap: at -50 the divisor is 1 - (1 / -0.5) = 3,
		// so the gap is slotWidth / 3. A zero or positive overlap yields zero or a negative value,
		// -0.5 * slotWidth at 50.
		if (this.chart.getOverlap() < 0)
		{
			gap = slotWidth / (1.0F - 1.0F / ((float) this.chart.getOverlap() / 100.0F));
		}
		else
		{
			gap = slotWidth * ((float) -this.chart.getOverlap() / 100.0F);
		}

		// A positive gap narrows the column. With slotWidth 30 and gap 10, columns are 20 wide and each
		// series advances 30.
		if (gap > 0.0F)
		{
			columnWidth = slotWidth - gap;
		}
		else
		{
			columnWidth = slotWidth;
		}

		// Centres the group in its band. A band of 100, with slotWidth 30, columns of 20, gap 10 and 3
		// series, gives (100 - 90) / 2 = 5.
		float groupOffset = (bandWidth - (slotWidth + (columnWidth + gap) * (float) (series.size() - 1))) / 2.0F;


		float min = getSheetModel().minValue, max = getSheetModel().maxValue;

		// d2 starts at the plot top and, when the axis runs past 100, moves down to where 100
		// sits; with extent 200, min 0 and max 120 it drops by 200 * 20 / 120, about 33, and
		// percent stacks span d12 to d2.
		float d2 = d12 - getSheetModel().extent;

		if (max > 100)
		{
			d2 += getSheetModel().extent * (max - 100.0F) / (max - min);
		}

		// When the axis crosses zero, d12 is raised to the zero line: min -50, max 150 and extent
		// 200 lift it by 50.
		if (getSheetModel().minValue < 0 && getSheetModel().maxValue > 0)
		{
			d12 -= getSheetModel().extent * Math.abs(getSheetModel().minValue) / (getSheetModel().maxValue - getSheetModel().minValue);
		}

		// These hold the running tops of the positive and negative stacks for each category; both
		// start at the zero line and move with each stacked column.
		float pos[] = new float[categories];
		float neg[] = new float[categories];

		for (int j = 0; j < categories; j++)
		{
			pos[j] = d12;
			neg[j] = d12;
		}

		int i = 0;
		for (Iterator iterator = series.iterator(); iterator.hasNext(); )
		{
			ChartSeriesData model = (ChartSeriesData) iterator.next();
			int c, colorToUse = getSeriesColor(i, model, true);

			int shadowColor = 0;
			boolean useShadow = false;

			if (this.chart.getShadow() != null && this.chart.getShadow().getColor() != null && this.chart.getShadow().getColor().getBackgroundColorTriplet() != null)
			{
				int colors[] = this.chart.getShadow().getColor().getBackgroundColorTriplet();

				shadowColor = Color.rgb(colors[0], colors[1], colors[2]);
				useShadow = true;
			}

			// A series whose colour equals the shadow colour is outlined in black instead of
			// filled; the same Paint is reset for every series.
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
				// Percent stacks rescale against the value range of the current category rather
				// than the whole axis.
				if (stacked && percented)
				{
					above = (float) getMaxValue(c);
					bellow = (float) getMinValue(c);
				}

				// A category with no value for this series draws nothing and leaves both stacks
				// unchanged.
				if (properties.get(c) != null)
				{
					// With value 50, extent 200 and a range of 200 the column is 50 high, so an
					// unstacked column runs from the zero line up to d12 - 50.
					float valueHeight = ((float) (((Double) (properties.get(c))).doubleValue() - 0.0D)) * getSheetModel().extent / (above - bellow);

					float inside = d12 - valueHeight;
					if (stacked)
					{
						if (percented)
						{
							double percent = computePercent(series, model, c);
							valueHeight = (float) percent * (d12 - d2) / 100.0F;
						}
						else
						{
							valueHeight = ((float) (((Double) (properties.get(c))).doubleValue() - 0.0D)) * getSheetModel().extent / (above - bellow);
						}
					}


					float outside = d12;
					if (stacked)
					{
						// A negative height goes on the negative stack, so inside lands below that
						// stack's current end because y grows downward.
						if (valueHeight < 0)
						{
							outside = neg[c];
							inside = neg[c] - valueHeight;
						}
						else
						{
							outside = pos[c];
							inside = pos[c] - valueHeight;
						}
					}

					if (!stacked)
					{
						cats[c] = -bellow * getSheetModel().extent / (getScale() * above);
					}

					// Series i starts at band start + groupOffset + i * (columnWidth + gap) and is columnWidth
					// wide.
					rect.set(getScale() * ((c) * bandWidth + i * columnWidth + groupOffset + i * gap) + getSheetModel().originX,
							inside,
							getScale() * (c * bandWidth + i * columnWidth + groupOffset + i * gap + columnWidth) + getSheetModel().originX,
							outside);

					// sort() swaps the edges so top is above bottom, which negative columns need.
					rect.sort();

					if (stacked)
					{
						cats[c] = valueHeight;
						if (valueHeight < 0)
						{
							neg[c] = inside;
						}
						else
						{
							pos[c] = inside;
						}
					}

					canvas.drawRect(rect, pen);

					if (labels != null)
					{
						drawLabel(canvas, new PointF(rect.left + rect.width() / 2, rect.top), (String) labels.get(c), 3);
					}
				}
			}

			i++;
		}
	}

}
