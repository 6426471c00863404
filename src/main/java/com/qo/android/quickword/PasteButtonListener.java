/*
 * Click handler for the paste bar's button: it applies the pending page actions first, then hides
 * the paste bar.
 */
package com.qo.android.quickword;

import android.view.View;

class PasteButtonListener implements View.OnClickListener {
    private PageControl pageControl;

    PasteButtonListener(PageControl control) {
        pageControl = control;
    }

    @Override
    public void onClick(View v) {
        pageControl.pageActions.applyChanges();
        pageControl.pasteToolbar.hide();
    }
}
