/*
 * Hides the soft keyboard when Enter goes down in a text field, through the input method service
 * and the window's soft input mode, and always returns false so the key is not consumed.
 */
package com.qo.android.dialogs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Enter in a dialog's name field closes the soft keyboard; the key goes on to the field.
 */
public class EnterHidesKeyboardListener implements View.OnKeyListener {
    private EditText text;
    private Window window;

    public EnterHidesKeyboardListener(EditText text, Window window) {
        this.text = text;
        this.window = window;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the press acts, not the release, so one Enter hides the keyboard once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) text.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
            }
            // The window's mode is set to hidden as well, which governs the keyboard when the
            // window next takes focus.
            window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return false;
    }
}
