/*
 * Draws the chart title and the two axis titles onto a Canvas, placing them with layout values
 * from the inherited data object. initPaints builds a bold title paint and a smaller label paint,
 * both scaled by the given factor, and each draw method needs it to have run first. Every draw
 * method trims its text and shortens it until the measured width fits the available span. It then
 * reads the text's pixel bounds from the paint and centres the text in its area.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class AxisLabelRenderer
    extends ChartRenderer
{
  private TextPaint titlePaint;
  private TextPaint labelPaint;

  public AxisLabelRenderer(ChartRenderer parentRenderer)
  {
    super(parentRenderer);
  }

  @Override
  protected final void initPaints(float scale)
  {
    this.titlePaint = new TextPaint(1);
    this.titlePaint.setColor(Color.BLACK);
    this.titlePaint.setAntiAlias(true);
    this.titlePaint.setStyle(Paint.Style.STROKE);
    // Sizes scale linearly: with scale 1.5 the title is 24 px and the labels 15 px.
    this.titlePaint.setTextSize(16.0F * scale);
    this.titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
    this.labelPaint = new TextPaint(1);
    this.labelPaint.setColor(Color.BLACK);
    this.labelPaint.setAntiAlias(true);
    this.labelPaint.setStyle(Paint.Style.STROKE);
    this.labelPaint.setTextSize(10.0F * scale);
  }

  public final void drawVerticalAxisTitle(ChartElementInfo elementInfo, Canvas canvas)
  {
    String text = elementInfo.getLabel().getText().trim();
    // Widths come from measureTextHelper at the label paint's size, while the positioning below
    // uses the paint's own bounds.
    int textWidth = measureTextHelper.measureText(text, this.labelPaint.getTextSize());
    // Drops one trailing character at a time until the text fits the plot height. No ellipsis is added.
    while (textWidth > this.data.plotBottom - this.data.plotY)
    {
      text = text.substring(0, text.length() - 1);
      textWidth = measureTextHelper.measureText(text, this.labelPaint.getTextSize());
    }
    Rect bounds = new Rect();
    this.labelPaint.getTextBounds(text, 0, text.length(), bounds);
    Math.abs(bounds.height());
    // x centres the text's height across the value-axis title box. y is the box's vertical middle
    // plus half the text width, because after the rotation the text runs upward from (x, y).
    // Example: box top 100, height 200 and text width 60 give y 230, so the text spans 170 to 230.
    float x = this.data.valueAxisTitleWidth / 2.0F + this.data.valueAxisTitleX - bounds.height() / 2;
    float y = this.data.valueAxisTitleY + this.data.valueAxisTitleHeight / 2.0F + bounds.width() / 2;
    // The title is drawn rotated so that it reads bottom to top
    canvas.save();
    canvas.rotate(270.0F, x, y);
    canvas.drawText(text, x, y, this.labelPaint);
    canvas.restore();
  }

  public final void drawHorizontalAxisTitle(ChartElementInfo elementInfo, Canvas canvas, float bottom)
  {
    String text = elementInfo.getLabel().getText().trim();
    int textWidth = measureTextHelper.measureText(text, this.labelPaint.getTextSize());
    while (textWidth > this.data.plotWidth)
    {
      text = text.substring(0, text.length() - 1);
      textWidth = measureTextHelper.measureText(text, this.labelPaint.getTextSize());
    }
    Rect bounds = new Rect();
    this.labelPaint.getTextBounds(text, 0, text.length(), bounds);
    int textHeight = Math.abs(bounds.height());
    float plotBottom = this.data.plotBottom;
    // The title sits in the band between the axis labels under the plot and the given bottom.
    // Example: plotBottom 400, axisLabelHeight 20 and bottom 460 give top 420 and offsetY 20, so a
    // 10 px high text gets its baseline at 445.
    float top = plotBottom + this.data.axisLabelHeight;
    float left = this.data.plotX;
    float offsetX = (this.data.plotWidth - textWidth) / 2.0F;
    float offsetY = (bottom - top) / 2.0F;
    canvas.drawText(text, left + offsetX, top + offsetY + textHeight / 2, this.labelPaint);
  }

  public final void drawTitle(LabelInfo labelInfo, Canvas canvas)
  {
    String text = labelInfo.getText().trim();
    int textWidth = measureTextHelper.measureText(text, this.titlePaint.getTextSize());
    while (textWidth > this.data.chartWidth)
    {
      text = text.substring(0, text.length() - 1);
      textWidth = measureTextHelper.measureText(text, this.titlePaint.getTextSize());
    }
    Rect bounds = new Rect();
    this.titlePaint.getTextBounds(text, 0, text.length(), bounds);
    int textHeight = Math.abs(bounds.height());
    // The title is centred across the whole chart width and vertically in the space above the
    // plot; chartWidth 300 and textWidth 100 give x 100.
    float x = (this.data.chartWidth - textWidth) / 2.0F;
    float centerY = this.data.plotY / 2.0F;
    canvas.drawText(text, x, centerY + textHeight / 2, this.titlePaint);
  }
}
