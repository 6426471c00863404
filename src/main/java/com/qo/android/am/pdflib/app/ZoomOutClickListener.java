/*
 * Shows the toolbar and then zooms the view out when the button is clicked.
 */
package com.qo.android.am.pdflib.app;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
  private final RenderView renderView;

  ZoomOutClickListener(RenderView renderView) {
    this.renderView = renderView;
  }

  public void onClick(View v) {
    renderView.toolBar.show(true);
    renderView.zoomOut();
  }
}
