package com.qo.android.quicksheet.search;

import android.view.View;

import unnamed.SearchReplaceBar;
import unnamed.SoftKeyboardUtil;

/**
 * The find/replace bar's replace-all button: every match of the sheet is replaced.
 */
public final class ReplaceAllClickListener implements View.OnClickListener {
    private final SearchReplaceBar owner;
    private final SoftKeyboardUtil util;

    public ReplaceAllClickListener(SearchReplaceBar owner, SoftKeyboardUtil util) {
        this.owner = owner;
        this.util = util;
    }

    @Override
    public final void onClick(View view) {
        SearchReplaceBar.replaceAll(owner);
    }
}
