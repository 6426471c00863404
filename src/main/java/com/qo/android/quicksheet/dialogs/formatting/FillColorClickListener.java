package com.qo.android.quicksheet.dialogs.formatting;

import android.view.View;

import com.qo.android.dialogs.ColorPickerDlg2;
import com.qo.android.quickcommon.ui.QOCenterFilledButtonView;

import unnamed.FillColorListener;
import unnamed.FontFormatDialog;

/**
 * The font dialog's fill colour button (highlight_color_view): opens the colour picker on the
 * current fill colour; the picked colour goes to the dialog and the button (FillColorListener).
 */
public final class FillColorClickListener implements View.OnClickListener {
    public final FontFormatDialog dialog;
    public final QOCenterFilledButtonView colorView;

    public FillColorClickListener(FontFormatDialog dialog, QOCenterFilledButtonView colorView) {
        this.dialog = dialog;
        this.colorView = colorView;
    }

    @Override
    public final void onClick(View view) {
        new ColorPickerDlg2(this.dialog.context, new FillColorListener(this), this.dialog.fillColor.intValue()).show();
    }
}
