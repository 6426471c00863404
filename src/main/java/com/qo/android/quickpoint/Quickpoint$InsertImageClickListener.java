/*
 * Click handler that builds a fresh image source dialog for the owner on each click.
 */
package com.qo.android.quickpoint;

import android.view.View;

import unnamed.ImageSourceDialog;

class Quickpoint$InsertImageClickListener implements View.OnClickListener {
    private Quickpoint owner;

    Quickpoint$InsertImageClickListener(Quickpoint posted) {
        this.owner = posted;
    }

    public void onClick(View v) {
        ImageSourceDialog imgSrcDialog = new ImageSourceDialog(this.owner);
        // Shown only when the dialog exists and offers at least one option; otherwise the click
        // does nothing.
        if (imgSrcDialog.dialog != null && imgSrcDialog.options.size() > 0) {
            imgSrcDialog.dialog.show();
        }

    }
}
