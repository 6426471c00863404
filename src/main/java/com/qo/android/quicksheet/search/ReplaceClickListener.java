package com.qo.android.quicksheet.search;

import android.view.View;

import unnamed.SearchReplaceBar;
import unnamed.SoftKeyboardUtil;

/**
 * The find/replace bar's replace button: the match at the active cell is replaced.
 */
public final class ReplaceClickListener implements View.OnClickListener {
    private final SearchReplaceBar owner;
    private final SoftKeyboardUtil util;

    public ReplaceClickListener(SearchReplaceBar owner, SoftKeyboardUtil util) {
        this.owner = owner;
        this.util = util;
    }

    @Override
    public final void onClick(View view) {
        SearchReplaceBar.replaceOnce(owner);
    }
}
