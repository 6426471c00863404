package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

import unnamed.FxOperationsBar;

/**
 * The formula bar's "multiply" key: inserts "*" at the cursor of the bar's text.
 */
public final class MultiplyClickListener implements View.OnClickListener {
    private final FxOperationsBar bar;

    public MultiplyClickListener(FxOperationsBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        this.bar.insertText("*");
    }
}
