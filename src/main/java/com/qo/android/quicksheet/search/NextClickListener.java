package com.qo.android.quicksheet.search;

import android.view.View;

import unnamed.SearchReplaceBar;
import unnamed.SoftKeyboardUtil;

/**
 * The find/replace bar's next button: the match after the active cell is looked for.
 */
public final class NextClickListener implements View.OnClickListener {
    private final SearchReplaceBar owner;
    private final SoftKeyboardUtil util;

    public NextClickListener(SearchReplaceBar owner, SoftKeyboardUtil util) {
        this.owner = owner;
        this.util = util;
    }

    @Override
    public final void onClick(View view) {
        owner.searchNext();
    }
}
