package com.qo.android.quickpoint;

import android.view.View;

/**
 * Cut button handler. It reads slideView at click time, so it acts on the ResizerView's current
 * slide view.
 */
class ResizerView$CutListener
        implements View.OnClickListener {
    private ResizerView view;

    ResizerView$CutListener(ResizerView resizerView) {
        this(resizerView, (byte) 0);
    }

    /**
     * The byte argument is not used.
     */
    private ResizerView$CutListener(ResizerView resizerView, byte ignored) {
        view = resizerView;
    }

    @Override
    public void onClick(View v) {
        view.slideView.cut();
    }
}
