/*
 * Same action as the page view button: every click toggles PageControl between page layout and
 * reflow.
 */
package com.qo.android.quickword;

import android.view.View;

class ReflowViewButtonListener implements View.OnClickListener {
    private PageControl pageControl;

    ReflowViewButtonListener(PageControl control) {
        pageControl = control;
    }

    @Override
    public void onClick(View v) {
        pageControl.toggleLayoutMode();
    }
}
