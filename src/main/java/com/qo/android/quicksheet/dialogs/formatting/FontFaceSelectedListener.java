package com.qo.android.quicksheet.dialogs.formatting;

import android.view.View;
import android.widget.AdapterView;

import unnamed.FontFormatDialog;

/**
 * The font dialog's face spinner (font_face_spinner): the chosen name becomes the dialog's font
 * name and is recorded as a change while it differs from the name the dialog opened with.
 */
public final class FontFaceSelectedListener implements AdapterView.OnItemSelectedListener {
    private final FontFormatDialog dialog;

    public FontFaceSelectedListener(FontFormatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        String name = (String) parent.getItemAtPosition(position);
        if (name == null) {
            return;
        }
        this.dialog.fontName = name;
        FontFormatDialog.recordChange(this.dialog, "font_faces", name, this.dialog.originalFontName);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
