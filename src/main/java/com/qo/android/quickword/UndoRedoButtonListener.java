/*
 * Click handler for the undo/redo toolbar button. Once PageControl has undo/redo controls, a click
 * runs its requestSave message sequence.
 */
package com.qo.android.quickword;

import android.view.View;

class UndoRedoButtonListener implements View.OnClickListener {
    private PageControl pageControl;

    UndoRedoButtonListener(PageControl control) {
        pageControl = control;
    }

    @Override
    public void onClick(View v) {

        if ( pageControl.getUndoRedoControls() != null ) {
            pageControl.requestSave();
        }
    }
}
