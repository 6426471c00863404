package com.qo.android.quickpoint;

import android.view.View;

/**
 * Copy button handler. It reads slideView at click time, so it acts on the ResizerView's current
 * slide view.
 */
class ResizerView$CopyListener
        implements View.OnClickListener {
    private ResizerView view;

    ResizerView$CopyListener(ResizerView resizerView) {
        this(resizerView, (byte) 0);
    }

    /**
     * The byte argument is not used.
     */
    private ResizerView$CopyListener(ResizerView resizerView, byte ignored) {
        view = resizerView;
    }

    @Override
    public void onClick(View v) {
        view.slideView.copy();
    }
}
