/*
 * On OK, the selected function's name is put at the front of the stored recent list, the function
 * is passed to every FunctionSelectedListener among the builder's items, and the builder is
 * dismissed. The builder's adapter, mode, recentStore and items must all be set before the click.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.SharedPreferences;
import android.view.View;

import java.util.Iterator;

import unnamed.FormulaBuilder;
import unnamed.FunctionInfo;
import unnamed.FunctionSelectedListener;

/**
 * OK: the picked function goes to the front of the recent list (stored '|'-separated, as
 * RecentFunctionsStore reads it) and to the builder's listeners, then the builder closes.
 */
public final class FunctionOkClickListener implements View.OnClickListener {
    private final FormulaBuilder builder;

    public FunctionOkClickListener(FormulaBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        FxArrayAdapter adapter = this.builder.adapter;
        // Does nothing unless the builder is in mode 1 and the selected index is a real row; an
        // index of -1 means nothing is selected.
        if (adapter == null || this.builder.mode != 1 || adapter.getSelectedIndex() < 0
                || adapter.getSelectedIndex() >= adapter.getCount()) {
            return;
        }
        FunctionInfo function = (FunctionInfo) adapter.getItem(adapter.getSelectedIndex());
        // Example: stored names {"AVERAGE","SUM","MAX"} and a pick of SUM give "SUM|AVERAGE|MAX".
        StringBuilder recent = new StringBuilder(function.name);
        String[] names = this.builder.recentStore.getRecentFunctions();
        for (int i = 0; i < names.length; i++) {
            // Empty names and the picked name are skipped, so the picked name appears only once
            // and at the front.
            if (names[i].length() > 0 && !names[i].equals(function.name)) {
                recent.append('|').append(names[i]);
            }
        }
        SharedPreferences.Editor editor = this.builder.recentStore.prefs.edit();
        editor.putString("Recent_functions", recent.toString());
        // commit writes synchronously, so the list is saved before the listeners run.
        editor.commit();
        for (Iterator iterator = this.builder.items.iterator(); iterator.hasNext();) {
            Object item = iterator.next();
            if (item instanceof FunctionSelectedListener) {
                ((FunctionSelectedListener) item).onFunctionSelected(function);
            }
        }
        // Dismissal comes last, after every listener has received the function.
        this.builder.dismiss();
    }
}
