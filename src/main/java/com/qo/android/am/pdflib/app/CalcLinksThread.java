/*
 * Loads the current page's link rectangles on a background thread into the view's link set, then
 * marks the page as link-scanned.
 */
package com.qo.android.am.pdflib.app;

import java.util.Vector;

class CalcLinksThread extends Thread {
  private final RenderView renderView;

  CalcLinksThread(RenderView renderView) {
    this.renderView = renderView;
  }

  public void run() {
    try {
      Vector r = renderView.rs.pdfRender.getLinkRects(renderView.rs.readMode, renderView.rs.pageNum);
      renderView.linkRects.setRects(r);
      if (renderView.linkRects.haveLinks() && renderView.activeLink != -1) {
        renderView.rs.ph.pdfUpdate(18, renderView.rs.pageNum);
      }
      renderView.rs.pageLinkRected = true;
    }
    catch (Exception e) {
      // ignore
    }
    catch (OutOfMemoryError e) {
      // ignore
    }
    finally {
      // Runs even after an exception or OutOfMemoryError, so the view's reference never outlives
      // this thread.
      renderView.calcLinksThread = null;
    }
  }
}
