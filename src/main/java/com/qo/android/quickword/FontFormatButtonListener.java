/*
 * Toolbar click handler that forwards every click to its PageControl, which opens or closes the
 * format toolbox.
 */
package com.qo.android.quickword;

import android.view.View;

class FontFormatButtonListener implements View.OnClickListener {
    private PageControl pageControl;

    FontFormatButtonListener(PageControl control) {
        pageControl = control;
    }

    @Override
    public void onClick(View v) {
        pageControl.toggleToolbox();
    }
}
