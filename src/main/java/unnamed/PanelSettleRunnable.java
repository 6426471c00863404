/*
 * Settles a ReplacePanel after a drag or fling. It decides whether the panel ends closed
 * (shrinking) or open, works out start and end offsets along one axis, and scales the time by the
 * distance left. It then either finishes at once or starts a TranslateAnimation whose listener
 * finishes the state change. It reads and writes the panel's state, shrinkingFlag and drag
 * offsets.
 */
package unnamed;

import android.view.animation.TranslateAnimation;

import com.qo.android.quickcommon.dialogs.ReplacePanel;

/**
 * This is a utility class that allows the panel to animate after the user has
 * dropped the handle.
 * 
 */
public final class PanelSettleRunnable implements Runnable
{
  private ReplacePanel panel;

  public PanelSettleRunnable(ReplacePanel panel)
  {
    this.panel = panel;
  }

  public void run()
  {
    if (this.panel.state == PanelState.FLYING)
    {
      // A fling with positive velocity opens the panel; zero or negative velocity closes it.
      this.panel.shrinkingFlag = this.panel.flingVelocity > 0.0F ? false : true;
    }

    int vertFrom = 0;
    int vertTo = 0;
    int horizFrom = 0;
    int horizTo = 0;

    // With orientation 1 the panel closes vertically to -contentHeight; with any other value it
    // closes horizontally to +contentWidth.
    if (this.panel.orientation == 1)
      vertTo = -this.panel.contentHeight;
    else
      horizTo = this.panel.contentWidth;

    // The default endpoints describe closing from 0; opening swaps them.
    if (!this.panel.shrinkingFlag)
    {
      if (this.panel.orientation == 1)
      {
        vertFrom = vertTo;
        vertTo = 0;
      }
      else
      {
        horizFrom = horizTo;
        horizTo = 0;
      }
    }

    if (this.panel.state == PanelState.TRACKING)
    {
      if (this.panel.orientation == 1)
      {
        // While tracking, if the drag offset is nearer the start than the target, the direction
        // flips and the panel goes back. For example, opening with contentHeight 400 and offsetY
        // -300: the distance to -400 is 100 and to 0 is 300, so the panel closes from -300 to
        // -400.
        if (Math.abs(this.panel.offsetY - vertFrom) < Math.abs(this.panel.offsetY - vertTo))
        {
          this.panel.shrinkingFlag = !this.panel.shrinkingFlag;
          vertTo = vertFrom;
        }

        vertFrom = (int) this.panel.offsetY;
      }
      else
      {
        if (Math.abs(this.panel.offsetX - horizFrom) < Math.abs(this.panel.offsetX - horizTo))
        {
          this.panel.shrinkingFlag = !this.panel.shrinkingFlag;
          horizTo = horizFrom;
        }

        horizFrom = (int) this.panel.offsetX;
      }
    }
    else if (this.panel.state == PanelState.FLYING)
    {
      if (this.panel.orientation == 1)
        vertFrom = (int) this.panel.offsetY;
      else
        horizFrom = (int) this.panel.offsetX;
    }

    int duration;
    // Time is proportional to the distance left, and multiplying before dividing keeps integer
    // precision: 300 ms × 100 / 400 = 75 ms. contentHeight or contentWidth must not be zero.
    if (this.panel.orientation == 1)
      duration = this.panel.animationDuration * Math.abs(vertTo - vertFrom) / this.panel.contentHeight;
    else
      duration = this.panel.animationDuration * Math.abs(horizTo - horizFrom) / this.panel.contentWidth;

    // The offsets are cleared because from here the animation carries the movement from the start
    // position.
    this.panel.offsetY = (this.panel.offsetX = 0.0F);

    // A zero duration ends at once with the same steps as the animation end listener; 8 is
    // View.GONE.
    if (duration == 0)
    {
      this.panel.state = PanelState.READY;

      if (this.panel.shrinkingFlag)
        this.panel.content.setVisibility(8);

      this.panel.refreshHandle();
    }
    else
    {
      TranslateAnimation anim = new TranslateAnimation(horizFrom, horizTo, vertFrom, vertTo);

      anim.setDuration(duration);
      anim.setAnimationListener(this.panel.animationListener);
      anim.setFillEnabled(true);

      if (this.panel.interpolator != null)
        anim.setInterpolator(this.panel.interpolator);

      this.panel.startAnimation(anim);
    }
  }
}
