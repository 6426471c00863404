package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

import unnamed.ItemSelectionListener;

/**
 * The formula builder's list of categories or functions. Each row is inflated from the named
 * item layout and shows the entry's text; a tap selects the row and tells the selection listener
 * its position. The selected row is shown selected.
 */
public final class FxArrayAdapter extends ArrayAdapter {
    public ItemSelectionListener selectionListener;
    private final String itemLayoutName;
    private int selectedIndex = -1;

    public FxArrayAdapter(Context context, int layoutId, Object[] items, String itemLayoutName) {
        super(context, layoutId, items);
        this.itemLayoutName = itemLayoutName;
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(this.itemLayoutName), parent, false);
        }
        TextView text = view instanceof TextView ? (TextView) view : null;
        if (text != null) {
            text.setText(String.valueOf(getItem(position)));
        }
        view.setSelected(position == this.selectedIndex);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                setSelectedIndex(position);
                if (selectionListener != null) {
                    selectionListener.onItemSelected(position);
                }
            }
        });
        return view;
    }
}
