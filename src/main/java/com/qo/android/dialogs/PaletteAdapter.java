/*
 * Backs the palette grid with the fixed QOColorControl.palette40 array: the count is the array's
 * length, each cell shows the colour at its position, and a click hands that position to the
 * listener.
 */
package com.qo.android.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.toolbox.QOColorControl;
import com.qo.android.quickcommon.toolbox.QOColorItem;

import unnamed.ItemSelectionListener;

/**
 * The palette of the colour picker dialog: QOColorControl's 40 colours as colour cells. A click on
 * a cell reports its position to the listener.
 */
public class PaletteAdapter extends BaseAdapter {

    private final ItemSelectionListener listener;

    public PaletteAdapter(ItemSelectionListener listener) {
        this.listener = listener;
    }

    /** The colour of the palette cell at the position. */
    public static int getColorAt(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside 0 to length minus one; the
        // grid asks only within getCount().
        return QOColorControl.palette40[position];
    }

    @Override
    public int getCount() {
        return QOColorControl.palette40.length;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(getColorAt(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only if it is a QOColorItem; otherwise a new one is inflated
        // without attaching it to the parent.
        QOColorItem item = convertView instanceof QOColorItem ? (QOColorItem) convertView
                : (QOColorItem) LayoutInflater.from(parent.getContext())
                        .inflate(ResourceHelper.getLayoutId("styles_coloritem"), parent, false);
        item.setCellColor(getColorAt(position));
        // The click listener is set again on every bind, so a recycled cell reports its new
        // position rather than the one it first showed.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(position);
            }
        });
        return item;
    }
}
