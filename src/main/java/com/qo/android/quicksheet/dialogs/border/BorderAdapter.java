/*
 * Gives the spinner one ImageView per line style and uses the same view for the closed spinner and
 * its drop-down list. Each view shows the preview drawable at the same position as its style.
 */
package com.qo.android.quicksheet.dialogs.border;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * The line styles of the borders spinner: each entry shows the preview drawable of its style.
 * With fitWidth the preview is stretched across the row.
 */
public final class BorderAdapter extends ArrayAdapter<Integer> {
    /**
     * This array is indexed in step with the styles array: previews[i] pictures styles[i], so it
     * must be at least as long as the styles array.
     */
    private final android.graphics.drawable.Drawable[] previews;
    private final boolean fitWidth;

    public BorderAdapter(Context context, Integer[] styles, android.graphics.drawable.Drawable[] previews, boolean fitWidth) {
        super(context, 0, styles);
        this.previews = previews;
        this.fitWidth = fitWidth;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return preview(position, convertView);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return preview(position, convertView);
    }

    private View preview(int position, View convertView) {
        // A recycled view is reused only when it is an ImageView; anything else is replaced with a
        // new one.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        view.setImageDrawable(this.previews[position]);
        // FIT_XY stretches the preview over the whole row when fitWidth is set, while CENTER keeps
        // the drawable at its own size in the middle.
        view.setScaleType(this.fitWidth ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
        // This keeps the row at least as tall as the drawable's minimum height.
        view.setMinimumHeight(this.previews[position].getMinimumHeight());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
