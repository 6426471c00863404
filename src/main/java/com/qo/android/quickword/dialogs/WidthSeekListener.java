package com.qo.android.quickword.dialogs;

import android.widget.SeekBar;

import unnamed.ResizeImageDlg;

/**
 * The width slider: sets the width percentage (at least 1), and the height too while the
 * aspect is locked, then updates the labels and the preview.
 */
public class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ResizeImageDlg resizeDlg;

    public WidthSeekListener(ResizeImageDlg resizeDlg) {
        this.resizeDlg = resizeDlg;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int percent = Math.max(progress, 1);
        resizeDlg.params.widthPercent = percent;
        if (resizeDlg.keepAspect) {
            resizeDlg.params.heightPercent = percent;
            resizeDlg.heightSeek.setProgress(percent);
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
