package com.qo.android.quicksheet.search;

import android.view.KeyEvent;
import android.widget.TextView;

import unnamed.SearchReplaceBar;
import unnamed.SoftKeyboardUtil;

/**
 * The find/replace bar's replace field's editor action: the match at the active cell is replaced and the keyboard goes away.
 */
public final class ReplaceFieldActionListener implements TextView.OnEditorActionListener {
    private final SearchReplaceBar owner;
    private final SoftKeyboardUtil util;

    public ReplaceFieldActionListener(SearchReplaceBar owner, SoftKeyboardUtil util) {
        this.owner = owner;
        this.util = util;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        SoftKeyboardUtil.hideKeyboard(owner.replaceField);
        SearchReplaceBar.replaceOnce(owner);
        return true;
    }
}
