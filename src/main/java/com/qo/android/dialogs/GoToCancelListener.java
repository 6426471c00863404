package com.qo.android.dialogs;

import android.view.View;

import unnamed.GoToDialog;

/**
 * The cancel button of the go-to dialog's own layout: closes the dialog.
 */
public class GoToCancelListener implements View.OnClickListener {
    private GoToDialog owner;

    public GoToCancelListener(GoToDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dialog.dismiss();
    }
}
