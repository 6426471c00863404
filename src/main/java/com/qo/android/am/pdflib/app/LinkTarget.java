package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.am.pdflib.pdf.LinkAction;
import com.qo.android.am.pdflib.pdf.LinkGoTo;
import com.qo.android.am.pdflib.render.XYPoint;

/**
 * Where a go-to link leads: a page and the point of it (PDF user space, -1 for an open
 * coordinate) to bring to the top left of the view.
 */
public class LinkTarget {
    private int pageNum;
    private int xScroll = -1;
    private int yScroll = -1;
    private boolean valid;

    public LinkTarget(LinkAction link, CpdfRender pdfRender) {
        if (link instanceof LinkGoTo && pdfRender != null) {
            LinkGoTo goTo = (LinkGoTo) link;
            pageNum = goTo.getPageNum();
            xScroll = goTo.getLeft();
            yScroll = goTo.getTop();
            valid = pageNum >= 1 && pageNum <= pdfRender.getNumPages();
        }
    }

    public boolean isValid() {
        return valid;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getXScroll() {
        return xScroll;
    }

    public int getYScroll() {
        return yScroll;
    }

    public XYPoint getScrollPoint() {
        return new XYPoint(xScroll, yScroll);
    }
}
