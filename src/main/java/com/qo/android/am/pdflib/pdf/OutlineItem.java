package com.qo.android.am.pdflib.pdf;

import java.util.Vector;

/**
 * An entry of the document outline (bookmarks). Its kids are read when it is opened.
 */
public class OutlineItem {
    private final String title;
    private final LinkAction action;
    private final OutlineSource source;
    private Vector kids;

    /**
     * Reads the kids of an outline item on demand.
     */
    public interface OutlineSource {
        boolean hasKids();

        Vector readKids();
    }

    public OutlineItem(String title, LinkAction action, OutlineSource source) {
        this.title = title;
        this.action = action;
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public LinkAction getAction() {
        return action;
    }

    public boolean hasKids() {
        return source != null && source.hasKids();
    }

    public void open() {
        if (kids == null) {
            kids = source != null ? source.readKids() : new Vector();
        }
    }

    public void close() {
        kids = null;
    }

    /**
     * The kids (of OutlineItem); null until open() is called.
     */
    public Vector getKids() {
        return kids;
    }
}
