package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

import unnamed.FormulaBuilder;

/**
 * Back (Cancel on the category list): from a function list back to the categories, from the
 * categories out of the builder.
 */
public final class BackClickListener implements View.OnClickListener {
    private final FormulaBuilder builder;

    public BackClickListener(FormulaBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        if (this.builder.mode == 1) {
            this.builder.searchEdit.setText("");
            this.builder.showAllCategories();
        } else {
            this.builder.dismiss();
        }
    }
}
