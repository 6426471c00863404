/*
 * Follows a ReplacePanel's animation. When the animation starts, it marks the panel ANIMATING.
 * When it ends, it marks the panel READY, hides the content if the panel was shrinking, and
 * refreshes the handle.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qo.android.quickcommon.dialogs.ReplacePanel;

/**
 * This is a utility class that restores panel state upon the completion of the
 * animation
 * 
 */
public final class PanelAnimationListener implements Animation.AnimationListener
{
  private ReplacePanel panel;

  public PanelAnimationListener(ReplacePanel panel)
  {
    this.panel = panel;
  }

  public void onAnimationEnd(Animation animation)
  {
    this.panel.state = PanelState.READY;

    if (this.panel.shrinkingFlag)
      this.panel.content.setVisibility(View.GONE);

    this.panel.refreshHandle();
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
    this.panel.state = PanelState.ANIMATING;
  }
}
