package com.qo.android.quickcommon.actionbar;

import android.os.Handler;
import android.os.Message;

import unnamed.UndoManager;

/**
 * Brings the undo and redo items up to date on the UI thread once an undo or redo action ended.
 */
class QPScrollPopupActionBar$1
  extends Handler
{
  private QPScrollPopupActionBar bar;

  QPScrollPopupActionBar$1(QPScrollPopupActionBar bar)
  {
    this.bar = bar;
  }

  @Override
  public void handleMessage(Message msg)
  {
    bar.updateToolbox();
  }
}
