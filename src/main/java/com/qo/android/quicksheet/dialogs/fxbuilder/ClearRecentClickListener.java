/*
 * Asks for a yes/no confirmation before the builder's recent function list is cleared. Yes goes to
 * ClearRecentListener and No to FormulaBuilderDismissListener, both bound to the same builder.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.app.AlertDialog;
import android.view.View;

import com.qo.android.base.ResourceHelper;

import unnamed.ClearRecentListener;
import unnamed.FormulaBuilderDismissListener;
import unnamed.FormulaBuilder;

/**
 * Clear (shown on the recent list): asks before the recent functions are forgotten.
 */
public final class ClearRecentClickListener implements View.OnClickListener {
    private final FormulaBuilder builder;

    public ClearRecentClickListener(FormulaBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        // The alert uses the builder window's context; the clearing itself happens in the positive
        // button's listener.
        new AlertDialog.Builder(this.builder.window.context)
                .setMessage(ResourceHelper.getStringId("clear_recent_list_request"))
                .setPositiveButton(android.R.string.yes, new ClearRecentListener(this.builder))
                .setNegativeButton(android.R.string.no, new FormulaBuilderDismissListener(this.builder))
                .create().show();
    }
}
