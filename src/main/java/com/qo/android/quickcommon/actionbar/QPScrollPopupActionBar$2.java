package com.qo.android.quickcommon.actionbar;

import unnamed.UndoActionListener;
import unnamed.UndoAction;

class QPScrollPopupActionBar$2
  implements UndoActionListener
{
  private QPScrollPopupActionBar bar;
  
  QPScrollPopupActionBar$2(QPScrollPopupActionBar bar)
  {
    this.bar = bar;
  }
  
  /**
   * Runs when an undo action ends. The toolbox refresh is not done here but sent to undoHandler as
   * message 0.
   */
  @Override
  public void onUndoActionFinished(UndoAction action)
  {
    bar.undoHandler.sendEmptyMessage(0);
  }
  
  @Override
  public void onUndoAtionStarted(UndoAction action) {}
}
