package com.qo.android.quickword.editors;

import android.view.View;

import unnamed.TextSelectionManager;

/**
 * Cut button of the selection's floating toolbar.
 */
public final class MVSelectedAreaManager$5 implements View.OnClickListener {
    public final TextSelectionManager selectionManager;

    public MVSelectedAreaManager$5(TextSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
    @Override
    public void onClick(View v) {
        selectionManager.cutSelection();
    }
}
