package com.qo.android.quickword;

import android.view.View;

/**
 * Undo/redo-button handler; it calls requestSave only once the undo-redo controls exist.
 */
class PageControl$11 implements View.OnClickListener {
    private PageControl pageControl;

    PageControl$11(PageControl control) {
        pageControl = control;
    }

    @Override
    public void onClick(View v) {

        if ( pageControl.getUndoRedoControls() != null ) {
            pageControl.requestSave();
        }
    }
}
