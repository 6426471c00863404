/*
 * Clears the view's popupBar when the popup closes, which lets the selection popup be shown again.
 */
package com.qo.android.am.pdflib.app;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
  private final RenderView renderView;

  PopupDismissListener(RenderView renderView) {
    this.renderView = renderView;
  }

  public void onDismiss() {
    renderView.popupBar = null;
  }
}
