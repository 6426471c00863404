/*
 * Stops any speech through SpeechManager, then hides the selection UI. These are the same two
 * closing steps the read-aloud listener takes.
 */
package com.qo.android.quickword.editors;

import android.view.View;

import unnamed.TextSelectionManager;
import unnamed.SpeechManager;
/**
 * Stop-reading button of the selection's floating toolbar.
 */
public final class SelectionStopReadingListener implements View.OnClickListener {
    public final TextSelectionManager selectionManager;

    public SelectionStopReadingListener(TextSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
    @Override
    public void onClick(View v) {
        // Speech stops before the toolbar is hidden.
        SpeechManager.stop();
        selectionManager.hideSelectionUi();
    }
}
