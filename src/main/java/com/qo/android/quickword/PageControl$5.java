package com.qo.android.quickword;

import android.view.View;

/**
 * Paste button; it applies pending changes first, then hides the bar.
 */
class PageControl$5 implements View.OnClickListener {
    private PageControl pageControl;

    PageControl$5(PageControl control) {
        pageControl = control;
    }

    @Override
    public void onClick(View v) {
        pageControl.pageActions.applyChanges();
        pageControl.pasteToolbar.hide();
    }
}
