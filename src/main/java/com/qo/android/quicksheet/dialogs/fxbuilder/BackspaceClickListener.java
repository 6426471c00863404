/*
 * Deletes text from the formula bar's EditText. A selection is removed whole; otherwise the one
 * character before the cursor goes. The cursor is then left at the start of the deleted span.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import unnamed.FxOperationsBar;

/**
 * The formula bar's backspace key: removes the selected text, or else the character before the
 * cursor.
 */
public final class BackspaceClickListener implements View.OnClickListener {
    private final FxOperationsBar bar;

    public BackspaceClickListener(FxOperationsBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.bar.barControl.getEditText();
        if (editText == null) {
            return;
        }
        Editable text = editText.getEditableText();
        // Selection start and end can come in either order, and min/max put them in order: start 5
        // with end 2 becomes the span 2 to 5.
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        // A negative start means there is no cursor, so nothing is deleted.
        if (start < 0 || text == null) {
            return;
        }
        if (start == end) {
            // With no selection and the cursor at position 0, there is no character before the
            // cursor to remove.
            if (start == 0) {
                return;
            }
            start--;
        }
        text.delete(start, end);
        Selection.setSelection(text, start);
    }
}
