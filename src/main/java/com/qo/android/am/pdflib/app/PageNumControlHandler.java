/*
 * Hides the page-number control when a message arrives, and does nothing if the control has not
 * been created.
 */
package com.qo.android.am.pdflib.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PageNumControlHandler extends Handler {
  private final RenderView renderView;

  PageNumControlHandler(RenderView renderView) {
    this.renderView = renderView;
  }

  public void handleMessage(Message msg) {
    if (renderView.pageNumCtrl != null) {
      renderView.pageNumCtrl.setVisibility(View.GONE);
    }
  }
}
