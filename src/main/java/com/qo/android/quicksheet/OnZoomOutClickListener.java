package com.qo.android.quicksheet;

import android.view.View;

/**
 * Zooms the sheet out by one step when the zoom-out button is pressed.
 */
class OnZoomOutClickListener implements View.OnClickListener {
    private Quicksheet quicksheet;

    OnZoomOutClickListener(Quicksheet activity) {
        this(activity, (byte) 0);
    }

    /**
     * The byte argument is ignored; this constructor only stores the activity.
     */
    private OnZoomOutClickListener(Quicksheet activity, byte unused) {
        this.quicksheet = activity;
    }

    @Override
    public void onClick(View view) {
        this.quicksheet.zoomControl.sendZoomMessage(10, -1);
        // Each press also shows the zoom widget.
        this.quicksheet.zoomControl.setVisible(true);
    }
}
