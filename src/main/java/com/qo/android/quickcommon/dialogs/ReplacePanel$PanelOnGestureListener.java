package com.qo.android.quickcommon.dialogs;

import android.view.GestureDetector;
import android.view.MotionEvent;

import unnamed.PanelState;

/**
 * Turns handle gestures into panel state: a drag sets TRACKING offsets, and a fling sets FLYING
 * and posts toggleRunnable.
 */
class ReplacePanel$PanelOnGestureListener
  implements GestureDetector.OnGestureListener
{
  float offsetX;
  float offsetY;
  private ReplacePanel panel;
  
  ReplacePanel$PanelOnGestureListener(ReplacePanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public boolean onDown(MotionEvent event)
  {
    this.offsetX = 0.0F;
    this.offsetY = 0.0F;
    panel.initChange();
    return true;
  }
  
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    panel.state = PanelState.FLYING;
    panel.flingVelocity = panel.orientation == 1 ? velocityY : velocityX;
    panel.post(panel.toggleRunnable);
    return true;
  }
  
  @Override
  public void onLongPress(MotionEvent event) {}
  
  /**
   * Accumulates the drag and clamps it to the slide range: -contentHeight..0 when vertical,
   * 0..contentWidth otherwise. For example, contentHeight 200 with a total drag of -250 gives
   * -200.
   */
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    panel.state = PanelState.TRACKING;
    float translateY;
    float translateX;
    if (panel.orientation == 1)
    {
      this.offsetX -= distanceY;
      translateY = Math.min(Math.max(this.offsetX, -panel.contentHeight), 0);
      translateX = 0.0F;
    }
    else
    {
      this.offsetY -= distanceX;
      translateX = Math.min(Math.max(this.offsetY, 0), panel.contentWidth);
      translateY = 0.0F;
    }
    if ((translateX != panel.offsetX) || (translateY != panel.offsetY))
    {
      panel.offsetX = translateX;
      panel.offsetY = translateY;
    }
    // Redraws even when the clamped offset did not change.
    panel.invalidate();
    return true;
  }
  
  @Override
  public void onShowPress(MotionEvent event) {}
  
  @Override
  public boolean onSingleTapUp(MotionEvent event)
  {
    return false;
  }
}
