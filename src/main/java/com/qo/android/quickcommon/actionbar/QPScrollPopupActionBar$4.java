package com.qo.android.quickcommon.actionbar;

import android.view.View;

import com.qo.android.base.ResourceHelper;

import unnamed.UndoManager;

class QPScrollPopupActionBar$4
  implements View.OnClickListener
{
  private QPScrollPopupActionBar bar;
  private int itemId;
  
  QPScrollPopupActionBar$4(QPScrollPopupActionBar bar, int itemId)
  {
    this.bar = bar;
    this.itemId = itemId;
  }
  
  /**
   * Undo and redo keep the bar open; any other item dismisses it first. The listener is registered
   * before the click is reported, so it is already in place when the action finishes.
   */
  @Override
  public void onClick(View view)
  {
    boolean isUndoRedo = (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_undo")) || (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_redo"));
    if (!isUndoRedo) {
      bar.dismiss();
    } else {
      // keep the bar open and refresh it once the undo/redo action finishes
      UndoManager.getInstance().addActionListener(bar.undoRedoListener);
    }
    bar.mListener.onToolboxItemClicked(itemId);
  }
}
