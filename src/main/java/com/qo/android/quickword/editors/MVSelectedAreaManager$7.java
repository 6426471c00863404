package com.qo.android.quickword.editors;

import android.view.View;

import unnamed.TextSelectionManager;

/**
 * Paste button of the selection's floating toolbar.
 */
public final class MVSelectedAreaManager$7 implements View.OnClickListener {
    public final TextSelectionManager selectionManager;

    public MVSelectedAreaManager$7(TextSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
    @Override
    public void onClick(View v) {
        selectionManager.paste();
    }
}
