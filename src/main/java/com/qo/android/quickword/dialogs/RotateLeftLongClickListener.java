package com.qo.android.quickword.dialogs;

import android.view.View;

import unnamed.ResizeImageDlg;
import unnamed.RotateLeftRepeater;

/**
 * Holding rotate left: a background thread keeps stepping while the button stays pressed.
 */
public class RotateLeftLongClickListener implements View.OnLongClickListener {
    public final ResizeImageDlg resizeDlg;

    public RotateLeftLongClickListener(ResizeImageDlg resizeDlg) {
        this.resizeDlg = resizeDlg;
    }

    @Override
    public boolean onLongClick(View v) {
        new Thread(new RotateLeftRepeater(this)).start();
        return true;
    }
}
