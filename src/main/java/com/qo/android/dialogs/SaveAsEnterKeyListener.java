/*
 * Turns Enter in the focused file name field into a click on the save button, and consumes the key
 * whether or not the button is enabled.
 */
package com.qo.android.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import unnamed.SaveAsDialog;

/**
 * Enter in the file name field of the save-as dialog presses its save button, while that is
 * enabled.
 */
public class SaveAsEnterKeyListener implements View.OnKeyListener {
    private SaveAsDialog owner;
    private EditText fileName;
    private Button okButton;

    public SaveAsEnterKeyListener(SaveAsDialog owner, EditText fileName, Button okButton) {
        this.owner = owner;
        this.fileName = fileName;
        this.okButton = okButton;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
                && fileName.isFocused()) {
            if (okButton.isEnabled()) {
                okButton.performClick();
            }
            // True here swallows Enter even with the button disabled, so the key never reaches the
            // field.
            return true;
        }
        // Other keys, and Enter outside the name field, go on as usual.
        return false;
    }
}
