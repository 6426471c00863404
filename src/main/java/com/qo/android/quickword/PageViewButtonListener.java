/*
 * Click handler that switches the document between page layout and reflow through
 * PageControl.toggleLayoutMode on every click.
 */
package com.qo.android.quickword;

import android.view.View;

class PageViewButtonListener implements View.OnClickListener {
    private PageControl pageControl;

    PageViewButtonListener(PageControl control) {
        pageControl = control;
    }

    @Override
    public void onClick(View v) {
        pageControl.toggleLayoutMode();
    }
}
