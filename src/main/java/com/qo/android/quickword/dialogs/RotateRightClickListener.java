/*
 * Turns each click on the rotate-right button into one call to ResizeImageDlg.incrementAngle for
 * the held dialog.
 */
package com.qo.android.quickword.dialogs;

import android.view.View;

import unnamed.ResizeImageDlg;

/**
 * Rotate right: one degree per click.
 */
public class RotateRightClickListener implements View.OnClickListener {
    public final ResizeImageDlg resizeDlg;

    public RotateRightClickListener(ResizeImageDlg resizeDlg) {
        this.resizeDlg = resizeDlg;
    }

    @Override
    public void onClick(View v) {
        // The static helper takes the dialog as its argument, the mirror of the rotate-left click.
        ResizeImageDlg.incrementAngle(resizeDlg);
    }
}
