package com.qo.android.dialogs;

import android.view.View;

import unnamed.GoToDialog;

/**
 * The OK button of the go-to dialog: goes to the page typed in.
 */
public class GoToOkListener implements View.OnClickListener {
    private GoToDialog owner;

    public GoToOkListener(GoToDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onConfirm();
    }
}
