/*
 * Empties the formula builder's search field when its clear button is tapped.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.view.View;

import unnamed.FormulaBuilder;

/**
 * The search field's clear button.
 */
public final class ClearSearchClickListener implements View.OnClickListener {
    private final FormulaBuilder builder;

    public ClearSearchClickListener(FormulaBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        // setText goes through the EditText's normal change path, so any TextWatcher on the field
        // is notified.
        this.builder.searchEdit.setText("");
    }
}
