package com.qo.android.quicksheet.dialogs;

import android.view.View;

import unnamed.CellAddressDialog;

/**
 * OK of the go-to-cell dialog: the address is checked and, when valid, handed to the listener.
 */
public final class GoToCellOkClickListener implements View.OnClickListener {
    private final CellAddressDialog owner;

    public GoToCellOkClickListener(CellAddressDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.confirm();
    }
}
