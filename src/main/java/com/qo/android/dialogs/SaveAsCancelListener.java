package com.qo.android.dialogs;

import android.view.View;

import unnamed.SaveAsDialog;

/**
 * The cancel button of the save-as dialog's own layout: closes the dialog.
 */
public class SaveAsCancelListener implements View.OnClickListener {
    private SaveAsDialog owner;

    public SaveAsCancelListener(SaveAsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dialog.dismiss();
    }
}
