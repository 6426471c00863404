package com.qo.android.quicksheet.dialogs.formatting;

import android.view.View;

import com.qo.android.dialogs.ColorPickerDlg2;

import unnamed.BorderColorListener2;
import unnamed.BordersDialog;

/**
 * The borders dialog's colour swatch: opens the colour picker on the line colour; the picked
 * colour goes to the chooser and the swatch (BorderColorListener2).
 */
public final class BorderColorClickListener implements View.OnClickListener {
    public final BordersDialog borders;

    public BorderColorClickListener(BordersDialog borders) {
        this.borders = borders;
    }

    @Override
    public final void onClick(View view) {
        new ColorPickerDlg2(this.borders.context, new BorderColorListener2(this), this.borders.bordersChooser.lineColor).show();
    }
}
