/*
 * Hosts the formula builder's content in a title-less Dialog on the sheet activity. attach sets
 * the content. activate and deactivate act only when the dialog's showing state differs, so a
 * second identical call does nothing.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.qo.android.quicksheet.Quicksheet;

import unnamed.AttachableView;

/**
 * The formula builder on a small screen: a dialog around the builder's panel.
 */
public final class QSBuilderDialog extends AttachableView {
    private final Dialog dialog;

    public QSBuilderDialog(Quicksheet sheet, LinearLayout layout) {
        super(sheet);
        this.dialog = new Dialog(sheet);
        // The platform requires window features to be requested before setContentView, which
        // happens later in attach.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public final void attach(View content) {
        // Call this before activate, or the dialog shows no builder content.
        this.dialog.setContentView(content);
    }

    @Override
    public final void activate() {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    @Override
    public final void deactivate() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public final boolean isShowing() {
        return this.dialog.isShowing();
    }
}
