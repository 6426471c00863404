/*
 * Animates a double-tap zoom one frame per run on the view's UI queue. Each frame moves the zoom
 * level from curZoomLevel toward zoomLevel along a decelerating curve, keeping a fixed page point
 * anchored on screen. Each run reposts itself until the curve reaches 1, then clears the zooming
 * flag and restores the renderer priority.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Point;
import android.view.animation.DecelerateInterpolator;

import com.qo.android.am.pdflib.render.XYPoint;

class DoubleTapZoomRunnable implements Runnable {
  private final long startTime;
  private final Point pagePt;
  private final RenderView renderView;
  private final DecelerateInterpolator decel;
  private final int oldPriority;
  private final int zoomLevel;
  private final int curZoomLevel;

  DoubleTapZoomRunnable(final RenderView renderView, final long startTime, final DecelerateInterpolator decel, final int zoomLevel,
                        final int curZoomLevel, final Point pagePt, final int oldPriority) {
    this.renderView = renderView;
    this.startTime = startTime;
    this.decel = decel;
    this.zoomLevel = zoomLevel;
    this.curZoomLevel = curZoomLevel;
    this.pagePt = pagePt;
    this.oldPriority = oldPriority;
  }

  public void run() {
    if (renderView.rs != null && renderView.rs.pdfRender != null) {
      long curTime = System.currentTimeMillis();
      float radians = 1.0f;
      if (renderView.rs.pdfRender.isBitmapCacheEnabled()) {
        // The animation lasts 375 ms; for example, 150 ms elapsed gives 0.4. Without the bitmap
        // cache the value stays 1, so the zoom jumps in a single frame.
        radians = Math.min(1.0f, (curTime - startTime) / 375.0f);
      }
      float interpolation = decel.getInterpolation(radians);
      // Integer step toward the target; for example, going from 100 to 200 with interpolation 0.5
      // gives 150.
      int z = zoomLevel > curZoomLevel ? curZoomLevel + (int) ((zoomLevel - curZoomLevel) * interpolation) :
              curZoomLevel - (int) ((curZoomLevel - zoomLevel) * interpolation);
      Point scrBp = renderView.getScreenPoint(renderView.rs.pageNum, pagePt.x, pagePt.y);
      renderView.calcView(renderView.rs.readMode, z, new XYPoint(scrBp.x, scrBp.y), 1);
      if (interpolation < 1.0f) {
        renderView.postInvalidate();
        renderView.post(this);
      }
      else {
        renderView.doubleTapZooming = false;
        renderView.postInvalidate();
        renderView.checkReshowSelectionPopup();
        renderView.rs.pdfRender.setPriority(oldPriority);
      }
    }
  }
}
