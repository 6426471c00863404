/*
 * Supplies the rows of a chooser list from three lists that callers fill directly. The row count
 * comes from titles, an item is its layout, and a row whose layout is null is a disabled header.
 * getView builds a new row on every call, with the thumbnail first when there is one and then the
 * title.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of the slide layout chooser: a thumbnail and a title for each layout, and a title
 * alone for each category header (whose layout and thumbnail are null). The three lists are
 * parallel.
 */
public final class SlideLayoutListAdapter extends BaseAdapter
{
    public final Context context;
    public final ArrayList thumbnails = new ArrayList();
    public final ArrayList titles = new ArrayList();
    /**
     * Raw lists filled by callers; all three must be the same length, since each method reads them
     * at the same position.
     */
    public final ArrayList layouts = new ArrayList();

    public SlideLayoutListAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public final int getCount()
    {
        // Counts titles, so a shorter layouts or thumbnails list throws IndexOutOfBoundsException
        // when that position is read.
        return this.titles.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.layouts.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        // A null layout marks a category header, which the list shows but does not let the user
        // select.
        return this.layouts.get(position) != null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is never reused, so each call makes a fresh row.
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        Bitmap thumbnail = (Bitmap) this.thumbnails.get(position);
        // Headers have a null thumbnail, so their row holds only the title.
        if (thumbnail != null)
        {
            ImageView image = new ImageView(this.context);
            image.setImageBitmap(thumbnail);
            row.addView(image);
        }
        TextView title = new TextView(this.context);
        // Each title must be a String, or this cast throws.
        title.setText((String) this.titles.get(position));
        row.addView(title);
        return row;
    }
}
