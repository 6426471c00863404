package com.qo.android.dialogs;

import android.view.View;

import unnamed.AttachmentSaveDialog;

/**
 * The cancel button of the attachment's rename-and-save dialog: closes it.
 */
public class AttachmentSaveCancelListener implements View.OnClickListener {
    private AttachmentSaveDialog owner;

    public AttachmentSaveCancelListener(AttachmentSaveDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }
}
