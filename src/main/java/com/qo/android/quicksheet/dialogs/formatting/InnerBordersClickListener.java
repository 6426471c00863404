package com.qo.android.quicksheet.dialogs.formatting;

import android.view.View;

import unnamed.BordersDialog;

/**
 * The borders dialog's "inner" button: switches the inner sides on or off.
 */
public final class InnerBordersClickListener implements View.OnClickListener {
    public final BordersDialog borders;

    public InnerBordersClickListener(BordersDialog borders) {
        this.borders = borders;
    }

    @Override
    public final void onClick(View view) {
        this.borders.bordersChooser.toggleInnerBorders();
    }
}
