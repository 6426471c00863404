package com.qo.android.quickword.dialogs;

import android.widget.SeekBar;

import unnamed.ResizeImageDlg;

/**
 * The height slider: sets the height percentage (at least 1), and the width too while the
 * aspect is locked, then updates the labels and the preview.
 */
public class HeightSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ResizeImageDlg resizeDlg;

    public HeightSeekListener(ResizeImageDlg resizeDlg) {
        this.resizeDlg = resizeDlg;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int percent = Math.max(progress, 1);
        resizeDlg.params.heightPercent = percent;
        if (resizeDlg.keepAspect) {
            resizeDlg.params.widthPercent = percent;
            resizeDlg.widthSeek.setProgress(percent);
        }
        resizeDlg.updateLabels();
        resizeDlg.preview.onResizeImage(resizeDlg.params);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
