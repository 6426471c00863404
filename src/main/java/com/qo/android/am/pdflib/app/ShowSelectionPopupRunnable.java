/*
 * Shows the selection popup only when selection mode is 2, no popup is open and no fling is
 * running.
 */
package com.qo.android.am.pdflib.app;

class ShowSelectionPopupRunnable implements Runnable {
  private final RenderView renderView;

  ShowSelectionPopupRunnable(RenderView renderView) {
    this.renderView = renderView;
  }

  public void run() {
    if (renderView.selectionMode == 2
        && renderView.popupBar == null && !renderView.flingManager.isFlinging()) {
      renderView.showSelectionPopup();
    }
  }
}
