/*
 * Holds one visible row of the bookmark tree: its outline entry, nesting depth, whether its
 * children are shown, and a "|"-joined index path.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.pdf.OutlineItem;

class BookmarkItem
{
    public OutlineItem oi;
    public int level;
    public boolean expanded;
    String cookie;
    final BookmarksScreen screen;
    
    public BookmarkItem(BookmarksScreen screen, OutlineItem oi,
            String cookie, int level)
    {
        this.screen = screen;
        this.oi = oi;
        this.cookie = cookie;
        this.level = level;
    }
}
