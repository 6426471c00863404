package com.qo.android.quickcommon.actionbar;

import android.view.View;

/**
 * A long press on an item shows its text.
 */
class QSScrollPopupActionBar$1
  implements View.OnLongClickListener
{
  private QSScrollPopupActionBar bar;
  private int itemId;

  QSScrollPopupActionBar$1(QSScrollPopupActionBar bar, int itemId)
  {
    this.bar = bar;
    this.itemId = itemId;
  }

  @Override
  public boolean onLongClick(View view)
  {
    bar.showToast(itemId);
    return true;
  }
}
