/*
 * On a click, hides the soft keyboard from the search field, then asks the search bar for the next
 * match.
 */
package com.qo.android.quickword.search;

import android.view.View;

import unnamed.SearchBar;
import unnamed.SoftKeyboardUtil;

/**
 * The next button: steps to the next match.
 */
public final class NextMatchListener implements View.OnClickListener
{
    private final SearchBar bar;

    private final SoftKeyboardUtil util;

    public NextMatchListener(SearchBar bar, SoftKeyboardUtil util)
    {
        this.bar = bar;
        this.util = util;
    }

    @Override
    public void onClick(View view)
    {
        util.hideKeyboard(bar.searchField);
        // StartSearchListener and the search field's action key call this same searchNext.
        bar.searchNext();
    }
}
