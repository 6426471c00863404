/*
 * Draws tick marks with the inherited gridlineBorderPaint. One tick goes downward from plotBottom
 * at each x in verticalLineX, and one goes leftward, ending at plotX, at each y in
 * horizontalLineY. Each tick is tickLength long, and a null position array draws nothing.
 * initPaints has nothing to build.
 */
package unnamed;

import android.graphics.Canvas;

public final class GridlineRenderer
    extends ChartRenderer
{
  public GridlineRenderer(ChartRenderer parentRenderer)
  {
    super(parentRenderer);
  }

  @Override
  protected final void initPaints(float scale)
  {
  }

  public final void drawVerticalGridlines(Canvas canvas)
  {
    float[] positions = this.data.verticalLineX;
    float top = this.data.plotBottom;
    if (positions != null)
    {
      int count = positions.length;
      for (int j = 0; j < count; j++)
        canvas.drawLine(positions[j], top, positions[j], top + this.data.tickLength, this.gridlineBorderPaint);
    }
  }

  public final void drawHorizontalGridlines(Canvas canvas)
  {
    float[] positions = this.data.horizontalLineY;
    float right = this.data.plotX;
    if (positions != null)
    {
      int count = positions.length;
      for (int j = 0; j < count; j++)
        canvas.drawLine(right - this.data.tickLength, positions[j], right, positions[j], this.gridlineBorderPaint);
    }
  }
}
