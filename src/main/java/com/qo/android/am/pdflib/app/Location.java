package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.blocker.ObjRange;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

/**
 * A place on the page the view is to show once the page is ready (see
 * RenderView.scrollToLocation). Types: 0 none, 1 image rect, 2 find string "index:text",
 * 3 text range, 4 text rect, 5 page bottom, 6 offset in the page, 7 rect, 8 page top,
 * 9 point in PDF user space.
 */
public class Location {
    private int type;
    private Object data;

    public void set(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public XYPoint getPoint() {
        return (XYPoint) data;
    }

    public XYRect getRect() {
        return (XYRect) data;
    }

    public ObjRange getRange() {
        return (ObjRange) data;
    }

    public String getString() {
        return (String) data;
    }

    public void reset() {
        type = 0;
        data = null;
    }
}
