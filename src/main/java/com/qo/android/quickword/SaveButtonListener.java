/*
 * Click handler for the toolbar save button. It builds a SaveChoiceDialog on the Quickword host
 * and shows it.
 */
package com.qo.android.quickword;

import android.view.View;

import unnamed.SaveChoiceDialog;

class SaveButtonListener implements View.OnClickListener {
    private PageControl pageControl;
    private Quickword quickword;

    SaveButtonListener(PageControl control, Quickword quickword) {
        pageControl = control;
        this.quickword = quickword;
    }

    @Override
    public void onClick(View v) {
        SaveChoiceDialog saveChoiceDialog = new SaveChoiceDialog(quickword);

        // With no dialog or no items, the click does nothing.
        if (saveChoiceDialog.dialog != null && saveChoiceDialog.items.size() > 0) {
            saveChoiceDialog.dialog.show();
        }
    }
}
