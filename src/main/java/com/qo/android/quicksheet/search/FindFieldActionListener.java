package com.qo.android.quicksheet.search;

import android.view.KeyEvent;
import android.widget.TextView;

import unnamed.SearchReplaceBar;
import unnamed.SoftKeyboardUtil;

/**
 * The find/replace bar's find field's editor action (search or enter): the next match is looked for and the keyboard goes away.
 */
public final class FindFieldActionListener implements TextView.OnEditorActionListener {
    private final SearchReplaceBar owner;
    private final SoftKeyboardUtil util;

    public FindFieldActionListener(SearchReplaceBar owner, SoftKeyboardUtil util) {
        this.owner = owner;
        this.util = util;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        SoftKeyboardUtil.hideKeyboard(owner.findField);
        return owner.searchNext();
    }
}
