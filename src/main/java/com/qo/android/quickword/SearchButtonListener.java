/*
 * Each click calls the Quickword activity's onSearchRequested, starting whatever search that
 * activity provides.
 */
package com.qo.android.quickword;

import android.view.View;

/**
 * Search-button handler; it defers to the activity's search request.
 */
class SearchButtonListener implements View.OnClickListener {
    private PageControl pageControl;
    private Quickword quickword;

    SearchButtonListener(PageControl control, Quickword quickword) {
        pageControl = control;
        this.quickword = quickword;
    }

    @Override
    public void onClick(View v) {
        // The boolean returned by onSearchRequested is ignored.
        quickword.onSearchRequested();
    }
}
