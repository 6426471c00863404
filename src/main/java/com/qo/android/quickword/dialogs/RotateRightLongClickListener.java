package com.qo.android.quickword.dialogs;

import android.view.View;

import unnamed.ResizeImageDlg;
import unnamed.RotateRightRepeater;

/**
 * Holding rotate right: a background thread keeps stepping while the button stays pressed.
 */
public class RotateRightLongClickListener implements View.OnLongClickListener {
    public final ResizeImageDlg resizeDlg;

    public RotateRightLongClickListener(ResizeImageDlg resizeDlg) {
        this.resizeDlg = resizeDlg;
    }

    @Override
    public boolean onLongClick(View v) {
        new Thread(new RotateRightRepeater(this)).start();
        return true;
    }
}
