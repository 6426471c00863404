/*
 * Shows a list of colours as cells in a grid; the list is held as given, and the count, the items
 * and the cell colours all read from it, while clicks go to a listener set after construction.
 */
package com.qo.android.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.toolbox.QOColorItem;

import java.util.List;

import unnamed.ItemSelectionListener;

/**
 * The colours picked lately in the colour picker dialog, newest first, as colour cells. A click on
 * a cell reports its position to the listener.
 */
public class RecentColorsAdapter extends BaseAdapter {

    /**
     * ColorPickerDlg2 passes a copy of its shared recent list, so colours picked later do not
     * change this grid while it is open.
     */
    private final List<Integer> colors;
    /**
     * Null until setListener; clicks before then are dropped.
     */
    private ItemSelectionListener listener;

    public RecentColorsAdapter(List<Integer> colors) {
        this.colors = colors;
    }

    public void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    public int getColor(int position) {
        return colors.get(position).intValue();
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QOColorItem item = convertView instanceof QOColorItem ? (QOColorItem) convertView
                : (QOColorItem) LayoutInflater.from(parent.getContext())
                        .inflate(ResourceHelper.getLayoutId("styles_coloritem"), parent, false);
        item.setCellColor(getColor(position));
        // The listener is replaced on each bind so a reused cell reports its current position.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        return item;
    }
}
