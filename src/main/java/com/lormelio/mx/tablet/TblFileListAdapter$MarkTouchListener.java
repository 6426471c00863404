package com.lormelio.mx.tablet;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.qo.android.base.ResourceHelper;

class TblFileListAdapter$MarkTouchListener implements View.OnTouchListener {
    private TblFileListAdapter adapter;
    private View itemView;
    private int position;

    TblFileListAdapter$MarkTouchListener(TblFileListAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.itemView = view;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CheckBox checkBox = (CheckBox) itemView.findViewById(ResourceHelper.getViewId("file_marked"));
        // Touches from 20 px left of the checkbox's left edge onward toggle the mark, giving a
        // wider hit area.
        if (checkBox != null && event.getX() > checkBox.getLeft() - 20) {
            adapter.model.toggleItemChecked(position);
        }
        // The event is not consumed, so the list still handles clicks and scrolling for this row.
        return false;
    }
}
