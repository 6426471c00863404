package com.qo.android.quickword.dialogs;

import android.widget.CompoundButton;

import unnamed.ResizeImageDlg;

/**
 * The aspect lock: while checked, both percentages move together; checking it brings the height
 * to the width.
 */
public class AspectLockListener implements CompoundButton.OnCheckedChangeListener {
    public final ResizeImageDlg resizeDlg;

    public AspectLockListener(ResizeImageDlg resizeDlg) {
        this.resizeDlg = resizeDlg;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        resizeDlg.keepAspect = isChecked;
        if (isChecked) {
            resizeDlg.params.heightPercent = resizeDlg.params.widthPercent;
            ResizeImageDlg.syncSeekBars(resizeDlg);
            resizeDlg.updateLabels();
            resizeDlg.preview.onResizeImage(resizeDlg.params);
        }
    }
}
