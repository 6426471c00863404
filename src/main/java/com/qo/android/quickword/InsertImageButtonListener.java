/*
 * Click handler for the insert-image button: it hides the soft keyboard through PageControl, then
 * builds an InsertImageDialog on the current Quickword instance and shows it.
 */
package com.qo.android.quickword;

import android.view.View;

import unnamed.InsertImageDialog;

class InsertImageButtonListener implements View.OnClickListener {
    private PageControl pageControl;

    InsertImageButtonListener(PageControl control) {
        pageControl = control;
    }

    @Override
    public void onClick(View v) {
        pageControl.hideKeyboard();
        new InsertImageDialog(Quickword.getInstance()).dialog.show();
    }
}
