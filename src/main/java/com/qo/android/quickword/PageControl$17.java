package com.qo.android.quickword;

import android.view.View;

/**
 * Font-format button; toggleToolbox picks the static or plain toolbox.
 */
class PageControl$17 implements View.OnClickListener {
    private PageControl pageControl;

    PageControl$17(PageControl control) {
        pageControl = control;
    }

    @Override
    public void onClick(View v) {
        pageControl.toggleToolbox();
    }
}
