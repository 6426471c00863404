package com.qo.android.quickcommon.dialogs;

import android.view.MotionEvent;
import android.view.View;

import unnamed.PanelState;

class ReplacePanel$1
  implements View.OnTouchListener
{
  private int offsetX;
  private boolean tracking;
  private int offsetY;
  private ReplacePanel panel;
  
  ReplacePanel$1(ReplacePanel panel)
  {
    this.panel = panel;
  }
  
  /**
   * Ignored while ANIMATING. It always returns false so the handle's click listener still receives
   * the tap.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (panel.state != PanelState.ANIMATING)
    {
      int action = event.getAction();
      if (action == 0)
      {
        if (panel.attachedToFrameLayout) {
          panel.bringToFront();
        }
        this.offsetX = 0;
        this.offsetY = 0;
        // Hidden content starts one content size away: -1 on y when vertical, +1 on x otherwise.
        // That unit is scaled on the first move.
        if (panel.content.getVisibility() == 8)
        {
          if (panel.orientation == 1) {
            this.offsetY = -1;
          } else {
            this.offsetX = 1;
          }
        }
        this.tracking = true;
      }
      else
      {
        // on the first move, scale the direction by the content size and shift the events by it
        if (this.tracking)
        {
          this.offsetX *= panel.contentWidth;
          this.offsetY *= panel.contentHeight;
          panel.gestureListener.offsetY = this.offsetX;
          panel.gestureListener.offsetX = this.offsetY;
          this.tracking = false;
          this.offsetX = (-this.offsetX);
          this.offsetY = (-this.offsetY);
        }
        // For example, on a closed vertical panel with contentHeight 200, offsetY becomes -200 and
        // is negated to 200, so every later event is shifted by +200.
        event.offsetLocation(this.offsetX, this.offsetY);
      }
      // Action 0 is ACTION_DOWN and 1 is ACTION_UP. An ACTION_UP the detector does not consume
      // still settles the panel through toggleRunnable.
      if ((!panel.gestureDetector.onTouchEvent(event)) && (action == 1)) {
        panel.post(panel.toggleRunnable);
      }
    }
    return false;
  }
}
