package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.widget.Filter;

import unnamed.FormulaBuilder;

/**
 * After the search filter ran: the first match is selected and described, and OK is enabled
 * only when something matched.
 */
public final class SearchFilterListener implements Filter.FilterListener {
    private final FormulaBuilder builder;

    public SearchFilterListener(FormulaBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onFilterComplete(int count) {
        if (count > 0) {
            this.builder.adapter.setSelectedIndex(0);
            this.builder.onItemSelected(0);
            this.builder.okButton.setEnabled(true);
        } else {
            this.builder.resetDescription();
            this.builder.okButton.setEnabled(false);
        }
    }
}
