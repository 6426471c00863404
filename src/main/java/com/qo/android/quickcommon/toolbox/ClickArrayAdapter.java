package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qo.android.base.ResourceHelper;

import unnamed.ItemSelectionListener;

/**
 * Array adapter whose rows can be clicked to select them<br>
 * It also holds the clicked position
 * 
 */
public class ClickArrayAdapter extends ArrayAdapter {

    /**
     * Holds the last position passed to getView.
     */
    int clickedPosition;
    ItemSelectionListener selectionListener;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public ClickArrayAdapter(Context context, int textViewResourceId, Object[] objects) {
        super(context, textViewResourceId, objects);
    }

    public final void setSelectedPosition(int position) {
        // update selected position
        selectedPosition = position;
        // notify the dataset change
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The row layout must produce a FontListItem, or this cast fails.
        final FontListItem list = (FontListItem)super.getView(position, convertView, parent);
        clickedPosition = position;
        // set new view current click row
        if (selectedPosition == position) {
            // set alternate bg for the selected row
            list.setBackgroundResource(ResourceHelper.getDrawableId("list_selector"));
        } else {
            list.setBackgroundColor(Color.TRANSPARENT);
        }
        // A new listener is bound on every getView. selectionListener must be set before any row
        // is clicked.
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                selectionListener.onItemSelected(position);
            }
        });
        return list;
    }

}
