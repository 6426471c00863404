/*
 * Holds one slide placeholder as a type code plus a pixel rectangle, which the six-argument
 * constructor builds by scaling the fractions by the slide's width and height.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

public final class LayoutPlaceholder
{
  public Rect bounds;
  public int type;

  public LayoutPlaceholder()
  {
  }

  /**
   * Builds the bounds from fractions of the slide size.
   */
  public LayoutPlaceholder(int type, RectF slideSize, float left, float top, float right, float bottom)
  {
    this.type = type;
    float width = slideSize.width();
    float height = slideSize.height();
    // The casts truncate toward zero, so on a 1000-unit-wide slide a left fraction of 0.075 gives
    // x = 75.
    this.bounds = new Rect((int)(width * left), (int)(height * top), (int)(width * right), (int)(height * bottom));
  }
}
