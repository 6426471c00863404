/*
 * Shows the toolbar and then zooms the view in when the button is clicked.
 */
package com.qo.android.am.pdflib.app;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
  private final RenderView renderView;

  ZoomInClickListener(RenderView renderView) {
    this.renderView = renderView;
  }

  public void onClick(View v) {
    renderView.toolBar.show(true);
    renderView.zoomIn();
  }
}
