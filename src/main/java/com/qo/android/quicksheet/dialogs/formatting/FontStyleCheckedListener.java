package com.qo.android.quicksheet.dialogs.formatting;

import android.widget.CompoundButton;

import unnamed.FontFormatDialog;

/**
 * One check box of the font dialog (bold_cb, italic_cb, underline_cb, strikethrough_cb, ...):
 * its state is kept as the dialog's current state and recorded as a change while it differs from
 * the state the dialog opened with.
 */
public final class FontStyleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final FontFormatDialog dialog;
    private final String key;

    public FontStyleCheckedListener(FontFormatDialog dialog, String key) {
        this.dialog = dialog;
        this.key = key;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        boolean original = false;
        if (this.key.equals("bold_cb")) {
            original = this.dialog.bold;
            this.dialog.boldChecked = checked;
        } else if (this.key.equals("italic_cb")) {
            original = this.dialog.italic;
            this.dialog.italicChecked = checked;
        } else if (this.key.equals("underline_cb")) {
            original = this.dialog.underline;
            this.dialog.underlineChecked = checked;
        } else if (this.key.equals("strikethrough_cb")) {
            original = this.dialog.strikethrough;
            this.dialog.strikethroughChecked = checked;
        }
        FontFormatDialog.recordChange(this.dialog, this.key, Boolean.valueOf(checked), Boolean.valueOf(original));
    }
}
