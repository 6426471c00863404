/*
 * Closes the go-to-cell dialog on Cancel without reading or checking the typed address.
 */
package com.qo.android.quicksheet.dialogs;

import android.view.View;

import unnamed.CellAddressDialog;

/**
 * Cancel of the go-to-cell dialog: it closes.
 */
public final class GoToCellCancelClickListener implements View.OnClickListener {
    private final CellAddressDialog owner;

    public GoToCellCancelClickListener(CellAddressDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // There is no null check here, so the dialog must already exist.
        owner.dialog.dismiss();
    }
}
