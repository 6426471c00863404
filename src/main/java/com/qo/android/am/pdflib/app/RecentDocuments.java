/*
 * Saves a document's viewing position in private shared preferences. Each path name keys a
 * comma-separated value: page, read mode as 1 or 0, view level, start line, x and y scroll, and
 * rotation. The ORDER key holds the paths separated by newlines, newest first. add moves the path
 * to the front and removes the entries of paths that fall past MAX.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the user left each recently viewed document: its page, view and scroll, kept by path
 * name (the last 20 documents).
 */
public class RecentDocuments {
    private static final String NAME = "cer_recent_documents";
    private static final String ORDER = "order";
    private static final int MAX = 20;

    public static class RecentDocumentInfo {
        public String pathName;
        public int pageNum;
        public boolean readMode;
        public int viewLevel;
        public int startLineLoc;
        public int xScroll;
        public int yScroll;
        public int rotation;
    }

    /**
     * Synchronized so that two adds in this process can't interleave their read and write of
     * ORDER.
     */
    public static synchronized void add(Context ctx, RecentDocumentInfo info) {
        SharedPreferences prefs = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String value = info.pageNum + "," + (info.readMode ? 1 : 0) + "," + info.viewLevel + ","
                + info.startLineLoc + "," + info.xScroll + "," + info.yScroll + "," + info.rotation;
        // most recent first, without the document itself
        StringBuilder order = new StringBuilder(info.pathName);
        String[] old = prefs.getString(ORDER, "").split("\n");
        SharedPreferences.Editor edit = prefs.edit();
        int n = 1;
        for (int i = 0; i < old.length; i++) {
            if (old[i].length() == 0 || old[i].equals(info.pathName)) {
                continue;
            }
            // n starts at 1 for the new path. With 20 other paths stored, the first 19 are kept
            // and the 20th path's entry is removed.
            if (n < MAX) {
                order.append('\n').append(old[i]);
                n++;
            } else {
                edit.remove(old[i]);
            }
        }
        edit.putString(ORDER, order.toString());
        edit.putString(info.pathName, value);
        edit.commit();
    }
}
