package com.qo.android.quickword.dialogs;

import android.content.Context;
import android.view.View;

import com.qo.android.dialogs.ColorPickerDlg2;
import com.qo.android.quickcommon.ui.QOCenterFilledButtonView;

import unnamed.CharacterFormatDialog;
import unnamed.HighlightColorCallback;

/**
 * The highlight colour button: it opens a colour picker preset to the dialog's highlight colour;
 * a picked colour becomes the dialog's highlight colour and the button's fill
 * (HighlightColorCallback).
 */
public final class HighlightColorButtonListener implements View.OnClickListener {
    public final CharacterFormatDialog fontDialog;
    private final Context context;
    public final QOCenterFilledButtonView colorView;

    public HighlightColorButtonListener(CharacterFormatDialog fontDialog, Context context, QOCenterFilledButtonView colorView) {
        this.fontDialog = fontDialog;
        this.context = context;
        this.colorView = colorView;
    }

    @Override
    public final void onClick(View view) {
        new ColorPickerDlg2(this.context, new HighlightColorCallback(this), this.fontDialog.highlightColor).show();
    }
}
