package com.qo.android.dialogs;

import android.view.View;

import unnamed.SaveAsDialog;

/**
 * The save button of the save-as dialog: closes it and saves under the name typed in.
 */
public class SaveAsOkListener implements View.OnClickListener {
    private SaveAsDialog owner;

    public SaveAsOkListener(SaveAsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dialog.dismiss();
        SaveAsDialog.saveFile(owner);
    }
}
