/*
 * Passes a click on the web-search button to the selection manager's searchSelectionOnWeb. The
 * toolbar is left as it is here.
 */
package com.qo.android.quickword.editors;

import android.view.View;

import unnamed.TextSelectionManager;

/**
 * Web-search button of the selection's floating toolbar.
 */
public final class SelectionWebSearchListener implements View.OnClickListener {
    public final TextSelectionManager selectionManager;

    public SelectionWebSearchListener(TextSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
    @Override
    public void onClick(View v) {
        // The selection manager does all the work.
        selectionManager.searchSelectionOnWeb();
    }
}
