/*
 * Handles a long-press message. When long-press selection is supported, it cancels any selection,
 * and if the press lands on text it selects the text at that point.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

class LongPressHandler extends Handler {
  private final RenderView renderView;

  LongPressHandler(RenderView renderView) {
    this.renderView = renderView;
  }

  public void handleMessage(Message msg) {
    if (renderView.rs.supportsLongPressSelections) {
      renderView.cancelSelection(true);
      renderView.longPressActive = true;
      MotionEvent e = (MotionEvent) msg.obj;
      Point pt = null;
      if (renderView.useLongPressPoint) {
        pt = renderView.getPagePoint(renderView.rs.pageNum, (int) e.getX(), (int) e.getY());
      }
      // The point is computed only when useLongPressPoint is set, so this check order keeps a null
      // point from reaching isTextAtPoint.
      if (renderView.useLongPressPoint && renderView.rs.pdfRender.isTextAtPoint(pt, renderView.rs.readMode, renderView.rs.pageNum)) {
        renderView.selectionRange =
            renderView.rs.pdfRender.getObjRangeFromPoints(pt, pt, false, renderView.rs.readMode, true, renderView.rs.pageNum);
        renderView.selectionPtOffset.set(0, 0);
        renderView.selectionMode = 5;
        renderView.longPressActive = false;
        renderView.invalidate();
      }
    }
    // Reset on every message, whether or not a selection was made.
    renderView.useLongPressPoint = false;
  }
}
