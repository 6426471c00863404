package com.qo.android.quicksheet.search;

import android.view.View;

import unnamed.SearchReplaceBar;
import unnamed.SoftKeyboardUtil;

/**
 * The find/replace bar's previous button: the match before the active cell is looked for.
 */
public final class PreviousClickListener implements View.OnClickListener {
    private final SearchReplaceBar owner;
    private final SoftKeyboardUtil util;

    public PreviousClickListener(SearchReplaceBar owner, SoftKeyboardUtil util) {
        this.owner = owner;
        this.util = util;
    }

    @Override
    public final void onClick(View view) {
        owner.searchPrevious();
    }
}
