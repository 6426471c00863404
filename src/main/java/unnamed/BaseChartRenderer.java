package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the chart renderers: lays out a chart frame (title, legend, plot area and the value
 * range), paints the chart area, the axes with their gridlines and labels when asked to, the title
 * and the legend, and hands the plot area to the subclass's {@link #onDraw} for the series.
 * Sizes are the chart's size times the scale; values are mapped onto the plot area by its min and
 * max.
 */
public abstract class BaseChartRenderer
{
	/** Pies and doughnuts are drawn this many pixels inside their square. */
	protected static final float PIE_DONUT_CORRECTION_SHIFT = 1.0F;
	protected static final TextMeasurer measureTextHelper = new TextMeasurer();
	/** The default series colours (the chart fill entries of the BIFF8 default palette). */
	private static final int[][] PALETTE = {
			{153, 153, 255}, {153, 51, 102}, {255, 255, 204}, {204, 255, 255},
			{102, 0, 102}, {255, 128, 128}, {0, 102, 204}, {204, 204, 255},
			{0, 0, 128}, {255, 0, 255}, {255, 255, 0}, {0, 255, 255},
			{128, 0, 128}, {128, 0, 0}, {0, 128, 128}, {0, 0, 255}};

	protected final float scale;
	protected final ChartFrame chart;
	private final PlotArea plotArea = new PlotArea();

	/** The plot area in pixels and the value range drawn over it, under the names the renderers use. */
	public static final class PlotArea
	{
		public float left, top, width, height;
		public float originX, originY, plotSize, extent;
		public float min, max, minValue, maxValue;
		public float xAxisMinimum, xAxisMaximum, yAxisMinimum, yAxisMaximum;
	}

	public BaseChartRenderer(ChartFrame chart, float scale)
	{
		this.chart = chart;
		this.scale = scale;
	}

	protected abstract void onDraw(Canvas canvas);

	/**
	 * Paints the whole chart. withAxes draws the value and category axes, gridlines and axis labels
	 * (pies and doughnuts have none).
	 */
	public final void draw(Canvas canvas, boolean withAxes)
	{
		float w = chart.getWidth() * scale, h = chart.getHeight() * scale;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		ColorInfo fill = chart.getFillColors();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(colorOf(fill, Color.WHITE));
		canvas.drawRect(0, 0, w, h, paint);
		LineFormat border = chart.getLineFormat();
		if (border != null && border.getLinePattern() != 5)
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(lineColorOf(border, Color.rgb(132, 130, 132)));
			canvas.drawRect(0, 0, w - 1, h - 1, paint);
		}

		float pad = 6 * scale, textSize = 9 * scale;
		float top = pad, bottom = h - pad, left = pad, right = w - pad;
		String title = chart.getLabelInfo() != null ? chart.getLabelInfo().getText() : null;
		TextPaint text = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(Color.BLACK);
		if (title != null && title.length() > 0)
		{
			text.setTextSize(12 * scale);
			text.setFakeBoldText(true);
			text.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(title, w / 2, top + 12 * scale, text);
			top += 18 * scale;
			text.setFakeBoldText(false);
		}
		text.setTextSize(textSize);
		ArrayList series = chart.getChildren2();
		if (chart.getTextBox() != null && series != null && !series.isEmpty())
		{
			right -= drawLegend(canvas, series, right, (top + bottom) / 2, text) + pad;
		}
		computeRange(series);
		if (withAxes)
		{
			left += measureTextHelper.measureTextWidth(format(plotArea.max), textSize) + 4 * scale;
			bottom -= textSize + 4 * scale;
		}
		LayoutBox box = chart.getShadow() instanceof LayoutBox ? (LayoutBox) chart.getShadow() : null;
		if (box != null && box.width > 0 && box.height > 0 && box.x + box.width <= 1 && box.y + box.height <= 1)
		{
			// A layout given as fractions of the chart area wins over the computed one.
			left = Math.max(left, (float) (box.x * w));
			top = Math.max(top, (float) (box.y * h));
			right = Math.min(right, (float) ((box.x + box.width) * w));
			bottom = Math.min(bottom, (float) ((box.y + box.height) * h));
		}
		plotArea.left = plotArea.originX = left;
		plotArea.top = plotArea.originY = top;
		plotArea.width = plotArea.plotSize = Math.max(1, right - left);
		plotArea.height = plotArea.extent = Math.max(1, bottom - top);
		if (withAxes)
		{
			drawAxes(canvas, text, textSize);
		}
		onDraw(canvas);
	}

	private float drawLegend(Canvas canvas, ArrayList series, float right, float middle, TextPaint text)
	{
		float textSize = text.getTextSize(), widest = 0;
		boolean byPoint = !(chart instanceof BarChartType || chart instanceof LineChartType || chart instanceof AreaChartType || chart instanceof ScatterChartType);
		ArrayList<String> names = new ArrayList<String>();
		ChartSeriesData first = (ChartSeriesData) series.get(0);
		if (byPoint)
		{
			for (int i = 0; i < getPointCount(); i++)
			{
				Object name = first.getAttributes2() != null ? first.getAttributes2().get(i) : null;
				names.add(name != null ? name.toString() : String.valueOf(i + 1));
			}
		}
		else
		{
			for (Object s : series)
			{
				names.add(((ChartSeriesData) s).getFormula());
			}
		}
		for (String n : names)
		{
			widest = Math.max(widest, measureTextHelper.measureTextWidth(n == null ? "" : n, textSize));
		}
		float key = textSize, width = key + 4 * scale + widest;
		float y = middle - names.size() * (textSize + 3 * scale) / 2;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < names.size(); i++)
		{
			paint.setColor(byPoint ? getSeriesColor(i, first, false) : getSeriesColor(i, (ChartSeriesData) series.get(i), true));
			canvas.drawRect(right - width, y, right - width + key * 0.8F, y + key * 0.8F, paint);
			canvas.drawText(names.get(i) == null ? "" : names.get(i), right - widest, y + key * 0.8F, text);
			y += textSize + 3 * scale;
		}
		return width;
	}

	/** Finds the value range of the series: stacked sums, 0 to 100 for percent, rounded out to a step. */
	private void computeRange(ArrayList series)
	{
		boolean stacked = false, percent = false;
		if (chart instanceof BarChartType)
		{
			stacked = ((BarChartType) chart).isStacked();
			percent = ((BarChartType) chart).isPercent();
		}
		else if (chart instanceof LineChartType)
		{
			stacked = ((LineChartType) chart).isStacked();
			percent = ((LineChartType) chart).isDisplayAsPercentage();
		}
		else if (chart instanceof AreaChartType)
		{
			stacked = ((AreaChartType) chart).isStacked();
			percent = ((AreaChartType) chart).isDisplayAsPercentage();
		}
		double min = 0, max = 0, xMin = 0, xMax = 0;
		int points = getPointCount();
		double[] pos = new double[points], neg = new double[points];
		if (series != null)
		{
			for (Object o : series)
			{
				ChartSeriesData s = (ChartSeriesData) o;
				for (int i = 0; i < points; i++)
				{
					Double v = (Double) s.getProperties().get(i);
					if (v == null)
					{
						continue;
					}
					if (stacked)
					{
						if (v >= 0) pos[i] += v; else neg[i] += v;
						max = Math.max(max, pos[i]);
						min = Math.min(min, neg[i]);
					}
					else
					{
						max = Math.max(max, v);
						min = Math.min(min, v);
					}
					Object x = s.getAttributes2() != null ? s.getAttributes2().get(i) : null;
					double xv = i + 1;
					if (x != null)
					{
						try
						{
							xv = Double.parseDouble(x.toString());
						}
						catch (NumberFormatException e)
						{
							xv = i + 1;
						}
					}
					xMax = Math.max(xMax, xv);
					xMin = Math.min(xMin, xv);
				}
			}
		}
		if (percent)
		{
			max = 100;
			min = min < 0 ? -100 : 0;
		}
		ChartElementInfo valueAxis = chart.getBorder();
		AxisScale axisScale = valueAxis != null ? valueAxis.getScale() : null;
		double step = niceStep(max - min);
		max = Math.ceil(max / step) * step;
		min = Math.floor(min / step) * step;
		if (axisScale != null && axisScale.getMaximumAxisValue() > axisScale.getMinimumAxisValue())
		{
			max = axisScale.getMaximumAxisValue();
			min = axisScale.getMinimumAxisValue();
		}
		if (max == min)
		{
			max = min + 1;
		}
		plotArea.min = plotArea.minValue = plotArea.yAxisMinimum = (float) min;
		plotArea.max = plotArea.maxValue = plotArea.yAxisMaximum = (float) max;
		plotArea.xAxisMinimum = (float) xMin;
		plotArea.xAxisMaximum = (float) Math.max(xMax, 1);
	}

	private static double niceStep(double range)
	{
		if (range <= 0)
		{
			return 1;
		}
		double raw = range / 5, mag = Math.pow(10, Math.floor(Math.log10(raw))), n = raw / mag;
		return (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * mag;
	}

	private void drawAxes(Canvas canvas, TextPaint text, float textSize)
	{
		Paint line = new Paint();
		line.setStyle(Paint.Style.STROKE);
		PlotArea p = plotArea;
		float bottom = p.top + p.height;
		double step = niceStep(p.max - p.min);
		ChartElementInfo valueAxis = chart.getBorder();
		boolean gridlines = valueAxis == null || valueAxis.isShown();
		text.setTextAlign(Paint.Align.RIGHT);
		boolean horizontal = chart instanceof BarChartType && !(chart instanceof ColumnChartType);
		for (double v = p.min; v <= p.max + step / 1000; v += step)
		{
			float f = (float) ((v - p.min) / (p.max - p.min));
			line.setColor(Color.rgb(192, 192, 192));
			if (horizontal)
			{
				float x = p.left + f * p.width;
				if (gridlines) canvas.drawLine(x, p.top, x, bottom, line);
				text.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(format(v), x, bottom + textSize + 2 * scale, text);
			}
			else
			{
				float y = bottom - f * p.height;
				if (gridlines) canvas.drawLine(p.left, y, p.left + p.width, y, line);
				canvas.drawText(format(v), p.left - 3 * scale, y + textSize / 3, text);
			}
		}
		line.setColor(Color.BLACK);
		canvas.drawLine(p.left, p.top, p.left, bottom, line);
		canvas.drawLine(p.left, bottom, p.left + p.width, bottom, line);
		ArrayList series = chart.getChildren2();
		if (series == null || series.isEmpty() || horizontal || chart instanceof ScatterChartType)
		{
			return;
		}
		Map names = ((ChartSeriesData) series.get(0)).getAttributes2();
		int count = getPointCount();
		text.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; names != null && i < count; i++)
		{
			Object name = names.get(i);
			if (name != null)
			{
				canvas.drawText(name.toString(), p.left + (i + .5F) * p.width / count, bottom + textSize + 2 * scale, text);
			}
		}
	}

	private static String format(double v)
	{
		return v == Math.rint(v) && Math.abs(v) < 1e15 ? String.valueOf((long) v) : String.valueOf((float) v);
	}

	public final PlotArea getPlotArea()
	{
		return plotArea;
	}

	public final PlotArea getBounds()
	{
		return plotArea;
	}

	public final PlotArea getSheetModel()
	{
		return plotArea;
	}

	protected final float getScale()
	{
		return scale;
	}

	/** The horizontal step unit of line-like charts: one scaled unit. */
	protected final float getStepWidth()
	{
		return scale;
	}

	/** The number of points of the longest series. */
	protected final int getPointCount()
	{
		int count = 0;
		ArrayList series = chart.getChildren2();
		if (series != null)
		{
			for (Object s : series)
			{
				count = Math.max(count, Math.max(((ChartSeriesData) s).getFlags(), ((ChartSeriesData) s).getProperties().size()));
			}
		}
		return count;
	}

	/** The number of category names of the longest series. */
	protected final int getCategoryCount()
	{
		int count = 0;
		ArrayList series = chart.getChildren2();
		if (series != null)
		{
			for (Object s : series)
			{
				Map names = ((ChartSeriesData) s).getAttributes2();
				count = Math.max(count, names == null ? 0 : names.size());
			}
		}
		return count;
	}

	protected final int getMaxSeriesSize()
	{
		return getPointCount();
	}

	/** The largest value at a point over all series, never below 0. */
	protected final double getMaxValue(int index)
	{
		double max = 0.0;
		for (Object s : chart.getChildren2())
		{
			Double value = (Double) ((ChartSeriesData) s).getProperties().get(index);
			if (value != null && value > max)
			{
				max = value;
			}
		}
		return max;
	}

	/** The smallest value at a point over all series, Double.MAX_VALUE when none has one. */
	protected final double getMinValue(int index)
	{
		double min = Double.MAX_VALUE;
		for (Object s : chart.getChildren2())
		{
			Double value = (Double) ((ChartSeriesData) s).getProperties().get(index);
			if (value != null && value < min)
			{
				min = value;
			}
		}
		return min;
	}

	/** The share in percent of one series' value at a point in the sum of all series' absolute values there. */
	public double computePercent(ArrayList children, ChartSeriesData data, int i)
	{
		double value = 0, sum = 0;
		for (Object o : children)
		{
			Double v = (Double) ((ChartSeriesData) o).getProperties().get(i);
			if (v == null)
			{
				continue;
			}
			if (o == data)
			{
				value = v;
			}
			sum += Math.abs(v);
		}
		return sum == 0 ? 0 : 100D * value / sum;
	}

	/** The sum of the absolute values of a series. */
	protected final double getTotal(ChartSeriesData series)
	{
		double sum = 0;
		for (Object v : series.getProperties().values())
		{
			if (v != null)
			{
				sum += Math.abs((Double) v);
			}
		}
		return sum;
	}

	/** The fill colour of a point: its own format, else the series format, else the palette. */
	protected final int getSeriesColor(int index, ChartSeriesData series, boolean bySeries)
	{
		int[] c = series.getSeriesValues(series.getSeriesCount() != -1 && bySeries ? series.getSeriesCount() : index);
		int color = Color.rgb(c[0], c[1], c[2]);
		ColorInfo info = series.getColorsAt(index) != null ? series.getColorsAt(index) : series.getDefaultColors();
		return info != null && !info.isAutomatic() ? colorOf(info, color) : color;
	}

	/** The line colour of a series: its line format unless automatic, else the palette. */
	protected final int getSeriesColor(int index, ChartSeriesData series)
	{
		int[] c = series.getSeriesValues(series.getSeriesCount() != -1 ? series.getSeriesCount() : index);
		LineFormat line = series.getLineStyle();
		boolean auto = line == null || line.getLineColorTriplet() == null || line.getLinePattern() == 5 || line.isAuto();
		return auto ? Color.rgb(c[0], c[1], c[2]) : lineColorOf(line, Color.rgb(c[0], c[1], c[2]));
	}

	/** The palette colour for an index. */
	protected final int getPaletteColor(int index, ChartSeriesData series)
	{
		int[] c = series.getSeriesValues(index);
		return Color.rgb(c[0], c[1], c[2]);
	}

	private static int colorOf(ColorInfo info, int fallback)
	{
		int[] c = info != null && !info.isAutomatic() ? info.getForegroundColorTriplet() : null;
		return c != null && c.length == 3 ? Color.rgb(c[0], c[1], c[2]) : fallback;
	}

	private static int lineColorOf(LineFormat line, int fallback)
	{
		int[] c = line.getLineColorTriplet();
		return c != null && c.length == 3 ? Color.rgb(c[0], c[1], c[2]) : fallback;
	}

	/** The default colour triplet of a series index. */
	public static int[] paletteTriplet(int index)
	{
		return PALETTE[Math.abs(index) % PALETTE.length];
	}

	/**
	 * One data label per point (series name, category name, value, percentage, joined with ", "),
	 * or null when the series shows no labels.
	 */
	public final ArrayList getLabels(ChartSeriesData series)
	{
		DataLabelOptions options = series.getLabelOptions();
		if (options == null || !(options.isShowValue() || options.isShowPercentage() || options.isShowSeriesName() || options.isShowCategoryName()))
		{
			return null;
		}
		double sum = getTotal(series);
		Map values = series.getProperties();
		Map names = series.getAttributes2();
		ArrayList labels = new ArrayList();
		for (int i = 0; i < getPointCount(); i++)
		{
			StringBuilder label = new StringBuilder();
			if (options.isShowSeriesName() && series.getFormula() != null)
			{
				label.append(series.getFormula());
			}
			if (options.isShowCategoryName() && names != null && names.get(i) != null)
			{
				label.append(label.length() > 0 ? ", " : "").append(names.get(i));
			}
			Double v = (Double) values.get(i);
			if (options.isShowValue() && v != null)
			{
				label.append(label.length() > 0 ? ", " : "").append(format(v));
			}
			if (options.isShowPercentage() && v != null && sum != 0)
			{
				BigDecimal percent = new BigDecimal(v * 100.0 / sum).setScale(0, BigDecimal.ROUND_HALF_UP);
				label.append(label.length() > 0 ? ", " : "").append(Math.round(percent.doubleValue())).append('%');
			}
			labels.add(label.toString());
		}
		return labels;
	}

	/**
	 * Alignment 3 centres the text above the point, 2 centres it on the point, anything else puts
	 * it right of the point.
	 */
	protected final void drawLabel(Canvas canvas, PointF position, String text, int alignment)
	{
		if (text == null)
		{
			return;
		}
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		float size = 8f * scale;
		paint.setTextSize(size);
		float x = position.x, y = position.y;
		if (alignment == 3)
		{
			paint.setTextAlign(Paint.Align.CENTER);
			y -= 3 * scale;
		}
		else if (alignment == 2)
		{
			paint.setTextAlign(Paint.Align.CENTER);
			y += size / 2;
		}
		else
		{
			paint.setTextAlign(Paint.Align.LEFT);
			x += 3 * scale;
			y += size / 2;
		}
		canvas.drawText(text, x, y, paint);
	}

	/** A square of side 4*scale on every point. */
	protected final void drawMarkers(Canvas canvas, ArrayList<PointF> positions, Paint paint)
	{
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		for (PointF p : positions)
		{
			RectF r = new RectF(p.x - 2 * scale, p.y - 2 * scale, p.x + 2 * scale, p.y + 2 * scale);
			r.sort();
			canvas.drawRect(r, paint);
		}
		paint.setStyle(style);
	}

	/** Fills the area between the line through the points and the bottom of the plot area. */
	protected final void drawFill(Canvas canvas, ArrayList points, Paint paint)
	{
		if (points.isEmpty())
		{
			return;
		}
		float bottom = plotArea.top + plotArea.height;
		Path path = new Path();
		PointF first = (PointF) points.get(0);
		path.moveTo(first.x, bottom);
		for (Object o : points)
		{
			path.lineTo(((PointF) o).x, ((PointF) o).y);
		}
		path.lineTo(((PointF) points.get(points.size() - 1)).x, bottom);
		path.close();
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
		paint.setStyle(style);
	}
}
