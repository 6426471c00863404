/*
 * Passes a click on the cut button to the selection manager's cutSelection. Unlike the copy
 * listener, it posts no toolbar refresh afterwards.
 */
package com.qo.android.quickword.editors;

import android.view.View;

import unnamed.TextSelectionManager;

/**
 * Cut button of the selection's floating toolbar.
 */
public final class SelectionCutListener implements View.OnClickListener {
    public final TextSelectionManager selectionManager;

    public SelectionCutListener(TextSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
    @Override
    public void onClick(View v) {
        // The selection manager does all the work; no toolbar state changes here.
        selectionManager.cutSelection();
    }
}
