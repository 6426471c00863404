package com.qo.android.quicksheet.dialogs.formatting;

import android.view.View;

import unnamed.BordersDialog;

/**
 * The borders dialog's "outer" button: switches the outer sides on or off.
 */
public final class OuterBordersClickListener implements View.OnClickListener {
    public final BordersDialog borders;

    public OuterBordersClickListener(BordersDialog borders) {
        this.borders = borders;
    }

    @Override
    public final void onClick(View view) {
        this.borders.bordersChooser.toggleOuterBorders();
    }
}
