/*
 * Draws a chart's legend onto an Android Canvas inside the rectangle given by data.legendX,
 * legendY, legendWidth and legendHeight. initPaints must run first, since it creates the paints
 * both entry points use. drawSeriesLegend writes one name row for each series of the frame and of
 * its parent frame, then draws each series' symbol through drawLegendSymbols; drawCategoryLegend
 * draws one marker and one label per row, taking the row count from getSeriesIndex. Both fill the
 * box, add a border when the frame's text box has one, and split it the same way: 5% margins, a
 * symbol column 30% wide and text from 40% of the width.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;

import java.util.ArrayList;

public final class LegendRenderer
    extends ChartRenderer
{
  private Paint linePaint;
  private TextPaint textPaint;
  private Paint fillPaint;
  private ChartRenderer parentRenderer;

  public LegendRenderer(ChartRenderer parentRenderer)
  {
    super(parentRenderer);
    this.parentRenderer = parentRenderer;
  }

  /**
   * A horizontal line of the given length starting at (x, y), stroke width 2, in the series
   * colour.
   */
  private void drawLegendLine(float x, float y, float length, int color, Canvas canvas)
  {
    this.linePaint.setColor(color);
    this.linePaint.setStrokeWidth(2.0F);
    canvas.drawLine(x, y, x + length, y, this.linePaint);
  }

  /**
   * Rebuilds the same list as drawSeriesLegend (the frame's series followed by its parent
   * frame's), so each symbol row lines up with the name row of the same index.
   */
  private void drawLegendSymbols(ChartFrame frame, ChartFrame parentFrame, float left, float top, float width, float height, Canvas canvas)
  {
    ArrayList children = frame.getChildren2();
    ArrayList parentChildren = null;
    if (parentFrame != null)
      parentChildren = parentFrame.getChildren2();
    ArrayList series = new ArrayList();
    series.addAll(children);
    if (parentChildren != null)
      series.addAll(parentChildren);
    int count = series.size();
    // The rows share 90% of the height below a 5% top margin: height 100 and three series give
    // rows 30 high, centred at top + 20, 50 and 80.
    float rowHeight = 0.9F * height / count;
    float x = left + 0.05F * width;
    float y = top + 0.05F * height;
    float symbolWidth = 0.3F * width;
    for (int i = 0; i < count; i++)
    {
      ChartSeriesData model;
      // A hidden extended frame takes its series in reverse, yet the unreversed index i still
      // picks the colour.
      if ((frame instanceof ExtendedChartFrame) && (((ExtendedChartFrame)frame).isHidden()))
        model = (ChartSeriesData)series.get(count - i - 1);
      else
        model = (ChartSeriesData)series.get(i);
      float centerY = rowHeight / 2.0F + (i * rowHeight + y);
      // Line charts get a line, plus a marker when isStacked is true; scatter charts get a line
      // when isDirty is true and a marker when isStacked is true. Frames of any other listed type
      // get no symbol.
      if ((frame instanceof LineChartType))
      {
        int color = getLineColor(i, model);
        drawLegendLine(x, centerY, symbolWidth, color, canvas);
        if (model.isStacked())
          drawLegendMarker(x, centerY, symbolWidth, color, canvas);
      }
      else if (((frame instanceof BarChartType)) || ((frame instanceof AreaChartType)))
      {
        // Area charts and BarChartType frames get only a marker, in the foreground colour.
        drawLegendMarker(x, centerY, symbolWidth, getForegroundColor(i, model, true), canvas);
      }
      else if ((frame instanceof ScatterChartType))
      {
        int color = getLineColor(i, model);
        if (model.isDirty())
          drawLegendLine(x, centerY, symbolWidth, color, canvas);
        if (model.isStacked())
          drawLegendMarker(x, centerY, symbolWidth, color, canvas);
      }
    }
  }

  private static boolean hasBorder(BorderedBox box)
  {
    return (box != null) && (box.hasBorder());
  }

  /**
   * The marker is one point at the middle of the symbol column, handed to drawText with the line
   * paint in the series colour.
   */
  private void drawLegendMarker(float x, float y, float length, int color, Canvas canvas)
  {
    this.linePaint.setColor(color);
    ArrayList points = new ArrayList();
    points.add(new PointF(length / 2.0F + x, y));
    drawText(canvas, points, this.linePaint);
  }

  @Override
  protected final void initPaints(float scale)
  {
    // Stroke paint for lines and markers, without anti-aliasing; its colour is overwritten for
    // each series.
    this.linePaint = new Paint();
    this.linePaint.setColor(ChartColors.getChartAreaBorderColor());
    this.linePaint.setAntiAlias(false);
    this.linePaint.setStyle(Paint.Style.STROKE);
    this.fillPaint = new Paint();
    this.fillPaint.setColor(ChartColors.getChartAreaFillColor());
    this.fillPaint.setAntiAlias(false);
    this.fillPaint.setStyle(Paint.Style.FILL);
    // Flag 1 is Paint.ANTI_ALIAS_FLAG; the label size is 8 times the scale, so 16 at scale 2.
    this.textPaint = new TextPaint(1);
    this.textPaint.setColor(Color.BLACK);
    this.textPaint.setAntiAlias(true);
    this.textPaint.setStyle(Paint.Style.FILL);
    this.textPaint.setTextSize(8.0F * scale);
  }

  final void drawSeriesLegend(ChartFrame frame, Canvas canvas)
  {
    float left = this.data.legendX;
    float top = this.data.legendY;
    float width = this.data.legendWidth;
    float height = this.data.legendHeight;
    // The box is filled first so the border, text and symbols are drawn over it.
    canvas.drawRect(left, top, left + width, top + height, this.fillPaint);
    if (hasBorder(frame.getTextBox()))
      canvas.drawRect(left, top, left + width, top + height, this.defaultBorderPaint);
    ChartFrame parentFrame = frame.getParentFrame();
    ArrayList children = frame.getChildren2();
    ArrayList parentChildren = null;
    if (parentFrame != null)
      parentChildren = parentFrame.getChildren2();
    ArrayList series = new ArrayList();
    series.addAll(children);
    if (parentChildren != null)
      series.addAll(parentChildren);
    int count = series.size();
    float margin = 0.05F * width;
    float rowHeight = 0.9F * height / count;
    // Text starts after a 5% margin, the 30% symbol column and another 5% margin, so at 40% of the
    // width, and may use 60% (0.59999996): width 200 puts text at left + 80 and allows 120.
    float textX = left + (margin + (0.3F * width + margin));
    float textTop = 0.05F * height + top;
    float maxTextWidth = 0.59999996F * width;
    for (int i = 0; i < count; i++)
    {
      String name;
      // Reversed for a hidden extended frame, as in drawLegendSymbols, so names and symbols stay
      // paired.
      if ((frame instanceof ExtendedChartFrame) && (((ExtendedChartFrame)frame).isHidden()))
        name = ((ChartSeriesData)series.get(count - i - 1)).getName();
      else
        name = ((ChartSeriesData)series.get(i)).getName();
      int textWidth = measureTextHelper.measureText(name, this.textPaint.getTextSize());
      // Names already narrow enough, or only one character long, are drawn whole; shortening stops
      // at one character, so a name is never reduced to just "...".
      if ((textWidth > maxTextWidth) && (name.length() > 1))
      {
        // Shorten the name until it fits together with the ellipsis
        while ((textWidth > maxTextWidth) && (name.length() > 1))
        {
          name = name.substring(0, name.length() - 1);
          textWidth = measureTextHelper.measureText(name + "...", this.textPaint.getTextSize());
        }
        name = name + "...";
      }
      float centerY = i * rowHeight + textTop + rowHeight / 2.0F;
      Rect bounds = new Rect();
      this.textPaint.getTextBounds(name, 0, name.length(), bounds);
      // The baseline sits half the text's bound height (halved in whole pixels) below the row
      // centre, which centres the text in its row.
      canvas.drawText(name, textX, centerY + Math.abs(bounds.height()) / 2, this.textPaint);
    }
    drawLegendSymbols(frame, parentFrame, left, top, width, height, canvas);
  }

  final void drawCategoryLegend(ChartFrame frame, Canvas canvas)
  {
    float left = this.data.legendX;
    float top = this.data.legendY;
    float width = this.data.legendWidth;
    float height = this.data.legendHeight;
    canvas.drawRect(left, top, left + width, top + height, this.fillPaint);
    if (hasBorder(frame.getTextBox()))
      canvas.drawRect(left, top, left + width, top + height, this.defaultBorderPaint);
    ArrayList children = frame.getChildren2();
    // Markers and labels both take their row count from getSeriesIndex, not from the number of
    // series; with no series in the frame the markers are skipped and only the labels are drawn.
    int count = getSeriesIndex();
    float rowHeight = 0.9F * height / count;
    float x = left + 0.05F * width;
    float y = top + 0.05F * height;
    float symbolWidth = 0.3F * width;
    if (children.size() > 0)
      for (int k = 0; k < count; k++)
      {
        // Each marker asks getForegroundColor for row index k against the first series, passing
        // false where the series legend passes true.
        drawLegendMarker(x, rowHeight / 2.0F + (k * rowHeight + y), symbolWidth, getForegroundColor(k, (ChartSeriesData)children.get(0), false), canvas);
      }
    String[] labels = this.data.legendLabels;
    int labelCount = getSeriesIndex();
    float margin = 0.05F * width;
    float labelRowHeight = 0.9F * height / labelCount;
    float textX = left + (margin + (0.3F * width + margin));
    float textTop = top + 0.05F * height;
    float maxTextWidth = 0.59999996F * width;
    for (int m = 0; m < labelCount; m++)
    {
      String str = "";
      // A row beyond the labels, or any row when there are no labels, gets an empty string.
      if ((labels != null) && (m < labels.length))
        str = labels[m];
      int textWidth = measureTextHelper.measureText(str, this.textPaint.getTextSize());
      // Unlike the series legend, this loop may remove every character, leaving just "...".
      if (textWidth > maxTextWidth)
      {
        for (; (textWidth > maxTextWidth) && (str.length() > 0); textWidth = measureTextHelper.measureText(str + "...", this.textPaint.getTextSize()))
          str = str.substring(0, str.length() - 1);
        str = str + "...";
      }
      float centerY = m * labelRowHeight + textTop + labelRowHeight / 2.0F;
      Rect bounds = new Rect();
      this.textPaint.getTextBounds(str, 0, str.length(), bounds);
      canvas.drawText(str, textX, centerY + Math.abs(bounds.height()) / 2, this.textPaint);
    }
  }
}
