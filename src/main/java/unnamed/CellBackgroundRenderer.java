/*
 * Fills the plot rectangle with a background colour. The colour is the RGB foreground triplet from
 * the shadow info when present, otherwise the plot area fill colour from ChartColors. A null
 * shadow info draws nothing. The renderer also owns a content renderer and a gridline renderer,
 * each built with this renderer as parent.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class CellBackgroundRenderer
    extends ChartRenderer
{
  private Paint fillPaint;
  PlotContentRenderer contentRenderer = new PlotContentRenderer(this);
  GridlineRenderer gridlineRenderer = new GridlineRenderer(this);

  public CellBackgroundRenderer(ChartRenderer parentRenderer)
  {
    super(parentRenderer);
  }

  @Override
  protected final void initPaints(float scale)
  {
    this.fillPaint = new Paint();
    this.fillPaint.setColor(ChartColors.getPlotAreaFillColor());
    this.fillPaint.setAntiAlias(false);
    this.fillPaint.setStyle(Paint.Style.FILL);
  }

  protected final void drawCellFill(ChartShadowInfo shadowInfo, Canvas canvas)
  {
    if (shadowInfo != null)
    {
      float left = this.data.plotX;
      float top = this.data.plotY;
      float width = this.data.plotWidth;
      float height = this.data.plotHeight;
      // Resetting the colour here stops a colour set by an earlier call from carrying over, since
      // fillPaint is kept between calls.
      this.fillPaint.setColor(ChartColors.getPlotAreaFillColor());
      ColorInfo colorInfo = shadowInfo.getColor();
      if (colorInfo != null)
      {
        int[] rgbTriplet = colorInfo.getForegroundColorTriplet();
        // Without a colour triplet, fillPaint keeps the plot area fill colour set above.
        if (rgbTriplet != null)
        {
          int color = Color.rgb(rgbTriplet[0], rgbTriplet[1], rgbTriplet[2]);
          this.fillPaint.setColor(color);
        }
      }
      canvas.drawRect(left, top, left + width, height + top, this.fillPaint);
    }
  }
}
