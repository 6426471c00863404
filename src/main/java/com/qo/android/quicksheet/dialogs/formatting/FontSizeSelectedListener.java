package com.qo.android.quicksheet.dialogs.formatting;

import android.view.View;
import android.widget.AdapterView;

import unnamed.FontFormatDialog;

/**
 * The font dialog's size spinner (font_spinner): the chosen size becomes the dialog's font size
 * and is recorded as a change while it differs from the size the dialog opened with. The empty
 * entry of a mixed selection changes nothing.
 */
public final class FontSizeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final FontFormatDialog dialog;

    public FontSizeSelectedListener(FontFormatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        String size = (String) parent.getItemAtPosition(position);
        if (size == null || size.equals("")) {
            return;
        }
        this.dialog.fontSize = Float.parseFloat(size);
        FontFormatDialog.recordChange(this.dialog, "font_sizes", Float.valueOf(this.dialog.fontSize), this.dialog.fontSizeValue);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
