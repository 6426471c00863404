package unnamed;

import android.graphics.Canvas;

/**
 * This class, a <tt>Runnable</tt> derived from {@link java.lang.Object Object}, rotates the
 * selection handles by stepping their angle and redrawing the page control.
 *
 */
final class HandleAnimationTask implements Runnable
{
  /**
   * The text selection manager instance with which this class is associated.
   */
  final TextSelectionManager selectionManager;

  /**
   * Boolean indicating whether we are currently performing the animation.
   */
  boolean animating;

  /**
   * Animation state flag.
   */
  boolean ready;

  /**
   * Animation state flag.
   */
  boolean pending;

  /**
   * Handle coordinates.
   */
  int[] handleAnchor;

  /**
   * Handle coordinates.
   */
  int[] handleCoords;

  /**
   * Current rotation angle of the handles, in degrees.
   */
  int angle;

  /**
   * Constructor for the {@code HandleAnimationTask} class.
   * 
   * @param selectionManager associated text selection manager instance
   */
  HandleAnimationTask(TextSelectionManager selectionManager)
  {
    this.selectionManager = selectionManager;
    this.animating = false;
    this.ready = false;
    this.pending = false;
  }

  /**
   * The entry point for this runnable.
   * 
   * @see Runnable#run
   */
  public final void run()
  {
    // Each step turns 30 degrees, so from 0 the animation stops after three steps, at -90, 50 ms
    // apart.
    this.angle -= 30;
    if (this.angle <= -90)
    {
      this.animating = false;
    }
    // Invalidated before the stop checks, so the final angle is still drawn.
    TextSelectionManager.getPageControl(this.selectionManager).invalidate();

    // Ending the selection stops the loop early, whatever the angle.
    if (!this.selectionManager.selectionActive)
    {
      this.animating = false;
    }

    if (this.animating)
    {
      TextSelectionManager.getPageControl(this.selectionManager).postDelayed(this, 50);
    }
  }

  /**
   * Draws an individual handle during the animation.
   *
   * @param coords the coordinates of the origin of the animation
   * @param start  boolean indicating whether this is the starting handle
   * @param canvas the canvas upon which the handle will be drawn
   */
  final void drawHandle(int[] coords,
                        boolean start,
                        Canvas canvas)
  {
    // Half the handle line length. For example, (40 + 10 + 12) / 2 gives 31.
    int cardinalHalf = (coords[2] + 10 + this.selectionManager.handleRadius) / 2;
    // The end handle is offset by 180 degrees, so it points opposite the start handle.
    int angle2 = start ? this.angle : this.angle + 180;
    int origX = coords[0];
    int origY = coords[1]
        + (start ? -1 * (10 + this.selectionManager.handleRadius) / 2 : (10 + this.selectionManager.handleRadius) / 2) + cardinalHalf;

    // Degrees are converted to radians, and the line endpoints are symmetric about the origin.
    float x1 = (float) (cardinalHalf * Math.cos(angle2 * Math.PI / 180));
    float y1 = (float) (cardinalHalf * Math.sin(angle2 * Math.PI / 180));

    LayoutUtil.drawLine(origX - x1, origY + y1, origX + x1, origY - y1, canvas, this.selectionManager.selectionPaint,
        this.selectionManager.selectionPaint.getColor());
    // The bitmap is offset by the radius so it centres on the line's first endpoint.
    canvas.drawBitmap(this.selectionManager.dragPointBitmap, origX - x1 - this.selectionManager.handleRadius, origY + y1
        - this.selectionManager.handleRadius, null);
  }
}
