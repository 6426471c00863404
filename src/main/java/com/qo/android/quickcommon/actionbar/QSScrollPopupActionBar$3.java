package com.qo.android.quickcommon.actionbar;

import android.view.View;

/**
 * A click on an item with sub-items opens them in a drop-down toolbox; one open at a time.
 */
class QSScrollPopupActionBar$3
  implements View.OnClickListener
{
  private QSScrollPopupActionBar bar;
  private int itemId;

  QSScrollPopupActionBar$3(QSScrollPopupActionBar bar, int itemId)
  {
    this.bar = bar;
    this.itemId = itemId;
  }

  @Override
  public void onClick(View view)
  {
    if (bar.isVerticalToolboxActive()) {
      bar.verticalToolbox.dismiss();
    }
    bar.createSubItemsList(itemId);
  }
}
