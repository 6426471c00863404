package com.qo.android.quickcommon.actionbar;

import android.view.View;

import com.qo.android.base.ResourceHelper;

/**
 * A click on a plain item: undo and redo keep the bar open and ask for its items to be brought up
 * to date; any other item dismisses the bar first. The id then goes to the listener.
 */
class QSScrollPopupActionBar$2
  implements View.OnClickListener
{
  private QSScrollPopupActionBar bar;
  private int itemId;

  QSScrollPopupActionBar$2(QSScrollPopupActionBar bar, int itemId)
  {
    this.bar = bar;
    this.itemId = itemId;
  }

  @Override
  public void onClick(View view)
  {
    boolean isUndoRedo = (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_undo")) || (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_redo"));
    if (!isUndoRedo) {
      bar.dismiss();
    } else {
      bar.pendingUpdate = true;
    }
    if (bar.mListener != null) {
      bar.mListener.onToolboxItemClicked(itemId);
    }
  }
}
