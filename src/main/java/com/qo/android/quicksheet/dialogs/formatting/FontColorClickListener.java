package com.qo.android.quicksheet.dialogs.formatting;

import android.view.View;

import com.qo.android.dialogs.ColorPickerDlg2;
import com.qo.android.quickcommon.ui.QOCenterFilledButtonView;

import unnamed.FontColorListener;
import unnamed.FontFormatDialog;

/**
 * The font dialog's font colour button (font_color_view): opens the colour picker on the current
 * font colour; the picked colour goes to the dialog and the button (FontColorListener).
 */
public final class FontColorClickListener implements View.OnClickListener {
    public final FontFormatDialog dialog;
    public final QOCenterFilledButtonView colorView;

    public FontColorClickListener(FontFormatDialog dialog, QOCenterFilledButtonView colorView) {
        this.dialog = dialog;
        this.colorView = colorView;
    }

    @Override
    public final void onClick(View view) {
        new ColorPickerDlg2(this.dialog.context, new FontColorListener(this), this.dialog.fontColor.intValue()).show();
    }
}
