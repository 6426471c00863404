package com.qo.android.quickword;

import android.view.View;

/**
 * Page-view button; updateToolbarState shows it only in reflow mode.
 */
class PageControl$15 implements View.OnClickListener {
    private PageControl pageControl;

    PageControl$15(PageControl control) {
        pageControl = control;
    }

    @Override
    public void onClick(View v) {
        pageControl.toggleLayoutMode();
    }
}
