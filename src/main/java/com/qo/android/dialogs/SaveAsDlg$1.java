package com.qo.android.dialogs;

import android.view.View;

import unnamed.SaveAsDialog;

/**
 * The cancel button of the save-as dialog's own layout: closes the dialog.
 */
public class SaveAsDlg$1 implements View.OnClickListener {
    private SaveAsDialog owner;

    public SaveAsDlg$1(SaveAsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dialog.dismiss();
    }
}
