/*
 * Consumes every Enter key event from the search field. On key release it hides the soft keyboard
 * through the sheet's InputMethodManager, using the search field's window token; other keys pass
 * on.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import unnamed.FormulaBuilder;

/**
 * Enter in the search field closes the soft keyboard, leaving the filtered list on screen.
 */
public final class SearchEnterKeyListener implements View.OnKeyListener {
    private final FormulaBuilder builder;

    public SearchEnterKeyListener(FormulaBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Only the release hides the keyboard, so one press hides it once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager manager = (InputMethodManager) this.builder.sheet.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(this.builder.searchEdit.getWindowToken(), 0);
            }
        }
        // True for the key-down as well, so the field never handles Enter itself.
        return true;
    }
}
