package com.qo.android.am.pdflib.blocker;

import com.qo.android.am.pdflib.pdf.LinkAction;

import java.util.Vector;

/**
 * A set of rectangles on a page (of XYRect) that together make one object: a run of text (type 1),
 * an image (2), a link inside the document (3, with link) or a link to a URI (4, with str). For
 * text, str holds the text and wModes the writing mode of each rect (0 horizontal).
 */
public class PageRect {
    public Vector rects;
    public int type;
    public LinkAction link;
    public String str;
    public Vector wModes;

    public PageRect(Vector rects, int type) {
        this.rects = rects;
        this.type = type;
    }
}
