/*
 * Synchronized holder of a page's link rectangles. It is replaced wholesale by setRects and read
 * by index, count or emptiness.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.blocker.PageRect;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

class LinkRects {
  private Vector rects;
  private final RenderView renderView;

  LinkRects(RenderView renderView) {
    this.renderView = renderView;
  }


  /**
   * With no rectangles set yet, returns a single zero-size rectangle. An index past the end is
   * clamped to the last entry, so index 5 of 3 gives index 2.
   */
  synchronized PageRect getRect(int index) {
    PageRect r;
    if (rects == null) {
      XYRect xr = new XYRect(0, 0, 0, 0);
      Vector v = new Vector();
      v.addElement(xr);
      r = new PageRect(v, 0);
    }
    else {
      if (index >= rects.size()) {
        index = rects.size() - 1;
      }
      r = (PageRect) rects.elementAt(index);
    }
    return r;
  }

  synchronized boolean haveLinks() {
    if (rects == null) {
      return false;
    }
    else {
      return !rects.isEmpty();
    }
  }

  synchronized void setRects(Vector val) {
    if (rects != null) {
      rects.clear();
      rects = null;
    }
    rects = val;
  }

  synchronized int size() {
    if (rects == null) {
      return 0;
    }
    else {
      return rects.size();
    }
  }
}
