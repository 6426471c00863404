package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

import unnamed.FxOperationsBar;

/**
 * The formula bar's "minus" key: inserts "-" at the cursor of the bar's text.
 */
public final class MinusClickListener implements View.OnClickListener {
    private final FxOperationsBar bar;

    public MinusClickListener(FxOperationsBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        this.bar.insertText("-");
    }
}
