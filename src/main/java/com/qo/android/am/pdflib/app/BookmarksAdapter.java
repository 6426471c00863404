/*
 * Draws each row of the bookmark list from a BookmarkItem, reusing recycled row views and
 * indenting each row's icon by its nesting depth; the expand or collapse icon mirrors the item's
 * expanded flag.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

public class BookmarksAdapter extends ArrayAdapter
{
    final BookmarksScreen screen;
    private Context ctx;

    public BookmarksAdapter(BookmarksScreen screen, Context context)
    {
        super(context, ResourceHelper.getLayoutId("cer_bookmark_row"));
        this.screen = screen;
        this.ctx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View bookmarkRow = convertView;

        if (convertView == null)
        {
        	// A recycled row is reused as is; every field is set again below, so no state from the
        	// earlier item survives.
        	bookmarkRow = LayoutInflater.from(this.ctx).inflate(ResourceHelper.getLayoutId("cer_bookmark_row"), null);
        }

        BookmarkItem bi = (BookmarkItem) getItem(position);
        ImageView img = (ImageView) bookmarkRow.findViewById(ResourceHelper.getViewId("cer_icon"));
        if (bi.expanded)
        {
        	img.setImageResource(ResourceHelper.getDrawableId("cer_ic_list_collapse"));
        	img.setVisibility(View.VISIBLE);
        }
        else 
        {
        	img.setImageResource(ResourceHelper.getDrawableId("cer_ic_list_expand"));
        	// INVISIBLE rather than GONE keeps the icon's space, so leaf titles stay aligned with
        	// titles that have an icon.
        	img.setVisibility(bi.oi.hasKids() ? View.VISIBLE : View.INVISIBLE);
        }
        // Indent is 16 px per level, for example level 2 gives 32 px of left padding.
        img.setPadding(bi.level * 16, 0, 0, 0);
        ((TextView) bookmarkRow.findViewById(ResourceHelper.getViewId("cer_name"))).setText(bi.oi.getTitle());
        return bookmarkRow;
    }
}
