package com.qo.android.am.pdflib.pdf;

/**
 * What a link or an outline item does when chosen.
 */
public abstract class LinkAction {
    public static final int GO_TO = 1;
    public static final int URI = 4;

    /**
     * 1 = go to a place in the document (LinkGoTo), 4 = open a URI (LinkURI).
     */
    public abstract int getKind();
}
