package com.qo.android.am.pdflib.blocker;

/**
 * A range of characters in a page's text, both ends inclusive.
 */
public class ObjRange {
    public int start;
    public int end;

    public ObjRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
