package com.qo.android.quickword.editors;

import android.view.View;

import unnamed.TextSelectionManager;

/**
 * Web-search button of the selection's floating toolbar.
 */
public final class MVSelectedAreaManager$11 implements View.OnClickListener {
    public final TextSelectionManager selectionManager;

    public MVSelectedAreaManager$11(TextSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
    @Override
    public void onClick(View v) {
        selectionManager.searchSelectionOnWeb();
    }
}
