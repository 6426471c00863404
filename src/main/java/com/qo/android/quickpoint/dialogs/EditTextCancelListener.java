/*
 * Cancel-button handler for a text edit dialog: it dismisses the dialog held by the EditTextDialog
 * and asks Quickpoint to restore its view, leaving the target text untouched.
 */
package com.qo.android.quickpoint.dialogs;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

import unnamed.EditTextDialog;

public class EditTextCancelListener implements View.OnClickListener {
    private EditTextDialog dialogHolder;
    private Quickpoint quickpoint;

    public EditTextCancelListener(EditTextDialog dialogHolder, Quickpoint quickpoint) {
        this.dialogHolder = dialogHolder;
        this.quickpoint = quickpoint;
    }

    @Override
    public void onClick(View view) {
        dialogHolder.dialog.dismiss();
        quickpoint.restoreView(true);
    }
}
