package com.qo.android.quickword;

import android.view.View;

/**
 * Search-button handler; it defers to the activity's search request.
 */
class PageControl$13 implements View.OnClickListener {
    private PageControl pageControl;
    private Quickword quickword;

    PageControl$13(PageControl control, Quickword quickword) {
        pageControl = control;
        this.quickword = quickword;
    }

    @Override
    public void onClick(View v) {
        quickword.onSearchRequested();
    }
}
