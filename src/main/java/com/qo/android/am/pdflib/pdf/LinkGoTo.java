package com.qo.android.am.pdflib.pdf;

/**
 * Go to a place in the document: a page (1-based) and the point of it to show at the top left, in
 * PDF user space (points, origin at the bottom left). A coordinate that the destination leaves
 * open is -1 (left edge, top edge).
 */
public class LinkGoTo extends LinkAction {
    private final int pageNum;
    private final int left;
    private final int top;

    public LinkGoTo(int pageNum, int left, int top) {
        this.pageNum = pageNum;
        this.left = left;
        this.top = top;
    }

    public int getKind() {
        return GO_TO;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }
}
