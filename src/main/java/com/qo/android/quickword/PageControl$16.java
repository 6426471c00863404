package com.qo.android.quickword;

import android.view.View;

/**
 * Reflow-view button; updateToolbarState shows it only in page layout.
 */
class PageControl$16 implements View.OnClickListener {
    private PageControl pageControl;

    PageControl$16(PageControl control) {
        pageControl = control;
    }

    @Override
    public void onClick(View v) {
        pageControl.toggleLayoutMode();
    }
}
