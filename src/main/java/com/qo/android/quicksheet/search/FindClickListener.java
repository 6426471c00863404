package com.qo.android.quicksheet.search;

import android.view.View;

import unnamed.SearchReplaceBar;
import unnamed.SoftKeyboardUtil;

/**
 * The find/replace bar's find button: the first match after the active cell is looked for and the keyboard goes away.
 */
public final class FindClickListener implements View.OnClickListener {
    private final SearchReplaceBar owner;
    private final SoftKeyboardUtil util;

    public FindClickListener(SearchReplaceBar owner, SoftKeyboardUtil util) {
        this.owner = owner;
        this.util = util;
    }

    @Override
    public final void onClick(View view) {
        SoftKeyboardUtil.hideKeyboard(owner.findField);
        owner.searchNext();
    }
}
