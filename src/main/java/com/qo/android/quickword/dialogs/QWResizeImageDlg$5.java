package com.qo.android.quickword.dialogs;

import android.view.View;

import unnamed.ResizeImageDlg;

/**
 * Rotate left: one degree per click.
 */
public class QWResizeImageDlg$5 implements View.OnClickListener {
    public final ResizeImageDlg resizeDlg;

    public QWResizeImageDlg$5(ResizeImageDlg resizeDlg) {
        this.resizeDlg = resizeDlg;
    }

    @Override
    public void onClick(View v) {
        ResizeImageDlg.decrementAngle(resizeDlg);
    }
}
