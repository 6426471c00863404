package com.lormelio.mx;

import android.view.View;

/**
 * When the save button takes the focus, the soft keyboard of the name field is put away.
 */
class SaveFileAsHelper$1 implements View.OnFocusChangeListener {

    private SaveFileAsHelper helper;

    SaveFileAsHelper$1(SaveFileAsHelper saveHelper) {
        helper = saveHelper;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            helper.hideSoftKeyboard();
        }
    }
}
