/*
 * Feeds a list of ItemHolder cells to a grid. getView reuses the recycled view or inflates
 * layoutId, searches it depth-first for the first ImageView and the first TextView, and fills them
 * from the holder's resources. It then tags the view with that holder. Item ids are simply list
 * positions.
 */
package com.lormelio.mx.home_screen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Cells of a home screen grid, each inflated from the given layout: the first ImageView shows the
 * icon and the first TextView the label. Only reachable with hasHomeScreen.
 */
public class ItemAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Kept as the caller's own list, so the grid shows later changes to it only after the adapter
     * is told to refresh.
     */
    private final List<ItemHolder> items;
    private final int layoutId;

    public ItemAdapter(Activity activity, List<ItemHolder> items, int layoutId) {
        this.activity = activity;
        this.items = items;
        this.layoutId = layoutId;
    }

    public int getCount() {
        return items.size();
    }

    public ItemHolder getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(layoutId, parent, false);
        ItemHolder item = getItem(position);
        ImageView icon = findFirst(view, ImageView.class);
        TextView label = findFirst(view, TextView.class);
        // A layout without an ImageView, or without a TextView, just leaves that part unset and
        // does not fail.
        if (icon != null) {
            icon.setImageResource(item.drawableId);
        }
        if (label != null) {
            label.setText(item.strId);
        }
        // Lets code that holds only the cell view get back the ItemHolder behind it.
        view.setTag(item);
        return view;
    }

    /**
     * Checks the view itself first, then each child in index order, finishing one subtree before
     * starting the next. For LinearLayout[FrameLayout[ImageView A], ImageView B] it returns A. It
     * returns null when no view matches.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
