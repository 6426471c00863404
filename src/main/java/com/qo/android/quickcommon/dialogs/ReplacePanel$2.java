package com.qo.android.quickcommon.dialogs;

import android.view.View;

import com.qo.logger.Log;

class ReplacePanel$2
  implements View.OnClickListener
{
  private ReplacePanel panel;
  
  ReplacePanel$2(ReplacePanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public void onClick(View view)
  {
    if (panel.attachedToFrameLayout)
    {
      panel.bringToFront();
      Log.verbose("TESTPOINT: replace bar is shown");
    }
    if (panel.initChange()) {
      panel.post(panel.toggleRunnable);
    }
  }
}
