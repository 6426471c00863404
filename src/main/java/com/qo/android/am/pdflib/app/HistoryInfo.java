/*
 * Plain holder for one saved view position: page number, read mode, view level, scroll offset and
 * active link, together with the view it belongs to.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.render.XYPoint;

class HistoryInfo {
  private final RenderView renderView;
  public int pageNum;
  public boolean readMode;
  public int viewLevel;
  public XYPoint scroll = new XYPoint();
  public int activeLink;

  HistoryInfo(RenderView renderView, int pageNum, boolean readMode, int viewLevel, final XYPoint scroll, int activeLink) {
    this.renderView = renderView;
    this.pageNum = pageNum;
    this.readMode = readMode;
    this.viewLevel = viewLevel;
    this.scroll = scroll;
    this.activeLink = activeLink;
  }
}
