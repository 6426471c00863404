/*
 * Turns each click on the rotate-left button into one call to ResizeImageDlg.decrementAngle for
 * the held dialog.
 */
package com.qo.android.quickword.dialogs;

import android.view.View;

import unnamed.ResizeImageDlg;

/**
 * Rotate left: one degree per click.
 */
public class RotateLeftClickListener implements View.OnClickListener {
    public final ResizeImageDlg resizeDlg;

    public RotateLeftClickListener(ResizeImageDlg resizeDlg) {
        this.resizeDlg = resizeDlg;
    }

    @Override
    public void onClick(View v) {
        // The static helper takes the dialog as its argument.
        ResizeImageDlg.decrementAngle(resizeDlg);
    }
}
