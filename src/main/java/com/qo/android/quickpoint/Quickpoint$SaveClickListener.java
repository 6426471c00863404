/*
 * Click handler that builds a fresh save options dialog for the owner on each click.
 */
package com.qo.android.quickpoint;

import android.view.View;

import unnamed.SaveOptionsDialog;

class Quickpoint$SaveClickListener implements View.OnClickListener {
    private Quickpoint owner;

    Quickpoint$SaveClickListener(Quickpoint posted) {
        this.owner = posted;
    }

    public void onClick(View v) {
        SaveOptionsDialog saveOptionsDialog = new SaveOptionsDialog(this.owner);
        // Shown only if the dialog exists and has at least one option; otherwise the click is
        // ignored.
        if (saveOptionsDialog.dialog != null && saveOptionsDialog.options.size() > 0) {
            saveOptionsDialog.dialog.show();
        }

    }
}
