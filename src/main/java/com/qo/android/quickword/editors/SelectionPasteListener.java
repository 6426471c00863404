/*
 * Passes a click on the paste button to the selection manager's paste. Nothing here refreshes or
 * hides the toolbar.
 */
package com.qo.android.quickword.editors;

import android.view.View;

import unnamed.TextSelectionManager;

/**
 * Paste button of the selection's floating toolbar.
 */
public final class SelectionPasteListener implements View.OnClickListener {
    public final TextSelectionManager selectionManager;

    public SelectionPasteListener(TextSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
    @Override
    public void onClick(View v) {
        // The selection manager does all the work.
        selectionManager.paste();
    }
}
