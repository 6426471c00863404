package com.qo.android.quicksheet;

import android.view.View;

/**
 * Zooms the sheet in by one step when the zoom-in button is pressed.
 */
class OnZoomInClickListener implements View.OnClickListener {
    private Quicksheet quicksheet;

    OnZoomInClickListener(Quicksheet activity) {
        this(activity, (byte) 0);
    }

    /**
     * The byte argument is ignored; this constructor only stores the activity.
     */
    private OnZoomInClickListener(Quicksheet activity, byte unused) {
        this.quicksheet = activity;
    }

    @Override
    public void onClick(View view) {
        this.quicksheet.zoomControl.sendZoomMessage(9, 1);
        // Each press also shows the zoom widget.
        this.quicksheet.zoomControl.setVisible(true);
    }
}
