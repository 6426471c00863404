/*
 * Save-button handler for a text edit dialog: it copies the field's current text into the edit
 * target, closes the dialog, restores the Quickpoint view and refreshes the renderer so the slide
 * shows the new text.
 */
package com.qo.android.quickpoint.dialogs;

import android.view.View;
import android.widget.EditText;

import com.qo.android.quickpoint.Quickpoint;

import unnamed.EditTextDialog;
import unnamed.PageView;
import unnamed.SpanTextHelper;

public class EditTextSaveListener implements View.OnClickListener {
    private EditTextDialog dialogHolder;
    private SpanTextHelper editTarget;
    private EditText textField;
    private Quickpoint quickpoint;
    private PageView renderer;

    public EditTextSaveListener(
        EditTextDialog dialogHolder,
        SpanTextHelper editTarget,
        EditText textField,
        Quickpoint quickpoint,
        PageView renderer) {
        this.dialogHolder = dialogHolder;
        this.editTarget = editTarget;
        this.textField = textField;
        this.quickpoint = quickpoint;
        this.renderer = renderer;
    }

    @Override
    public void onClick(View view) {
        // The text is applied before the dialog is dismissed, and the renderer is refreshed last,
        // after the view has been restored.
        editTarget.refreshText(textField.getText());
        dialogHolder.dialog.dismiss();
        quickpoint.restoreView(true);
        renderer.refresh();
    }
}
