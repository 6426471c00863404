package com.qo.android.quickword.editors;

import android.view.View;

import unnamed.TextSelectionManager;
import unnamed.SpeechManager;
/**
 * Stop-reading button of the selection's floating toolbar.
 */
public final class MVSelectedAreaManager$8 implements View.OnClickListener {
    public final TextSelectionManager selectionManager;

    public MVSelectedAreaManager$8(TextSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
    @Override
    public void onClick(View v) {
        SpeechManager.stop();
        selectionManager.hideSelectionUi();
    }
}
