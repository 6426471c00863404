package com.qo.android.dialogs;

import android.view.View;

import unnamed.SaveAsDialog;

/**
 * The save button of the save-as dialog: closes it and saves under the name typed in.
 */
public class SaveAsDlg$2 implements View.OnClickListener {
    private SaveAsDialog owner;

    public SaveAsDlg$2(SaveAsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dialog.dismiss();
        SaveAsDialog.saveFile(owner);
    }
}
