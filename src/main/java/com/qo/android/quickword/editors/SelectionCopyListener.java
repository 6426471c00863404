package com.qo.android.quickword.editors;

import android.view.View;

import unnamed.TextSelectionManager;
import unnamed.SelectedAreaRefreshTask;
/**
 * Copy button of the selection's floating toolbar; the toolbar is rebuilt afterwards, so the paste
 * button follows the clipboard.
 */
public final class SelectionCopyListener implements View.OnClickListener {
    public final TextSelectionManager selectionManager;

    public SelectionCopyListener(TextSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }
    @Override
    public void onClick(View v) {
        selectionManager.copySelection();
        TextSelectionManager.getPageControl(selectionManager).post(new SelectedAreaRefreshTask(this));
    }
}
