package com.qo.android.quicksheet.dialogs;

import android.view.View;

import unnamed.RenameSheetDialog;

/**
 * Cancel of the rename-sheet dialog: it closes and the name stays.
 */
public final class RenameSheetCancelClickListener implements View.OnClickListener {
    private final RenameSheetDialog owner;

    public RenameSheetCancelClickListener(RenameSheetDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
