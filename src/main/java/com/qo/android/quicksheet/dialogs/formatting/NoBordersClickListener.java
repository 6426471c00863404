/*
 * Passes a tap on the borders dialog's "none" button to the dialog's borders chooser, which resets
 * all its sides at once.
 */
package com.qo.android.quicksheet.dialogs.formatting;

import android.view.View;

import unnamed.BordersDialog;

/**
 * The borders dialog's "none" button: clears every side.
 */
public final class NoBordersClickListener implements View.OnClickListener {
    public final BordersDialog borders;

    public NoBordersClickListener(BordersDialog borders) {
        this.borders = borders;
    }

    @Override
    public final void onClick(View view) {
        this.borders.bordersChooser.resetBorders();
    }
}
