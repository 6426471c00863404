package com.qo.android.quicksheet.dialogs;

import android.view.View;

import java.util.Iterator;

import unnamed.DropdownListener;
import unnamed.RenameSheetDialog;

/**
 * OK of the rename-sheet dialog: the sheets bar's listeners are told the sheet's new name (they
 * rename it through the sheet action), then the dialog closes.
 */
public final class RenameSheetOkClickListener implements View.OnClickListener {
    private final RenameSheetDialog owner;

    public RenameSheetOkClickListener(RenameSheetDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String name = owner.nameEdit.getText().toString();
        if (owner.sheetNames != null) {
            for (Iterator it = owner.sheetNames.iterator(); it.hasNext();) {
                ((DropdownListener) it.next()).onTabAdded(owner.sheetIndex, name);
            }
        }
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
