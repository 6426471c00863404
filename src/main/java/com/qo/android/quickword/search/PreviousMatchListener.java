/*
 * On a click, hides the soft keyboard from the search field, then asks the search bar for the
 * previous match.
 */
package com.qo.android.quickword.search;

import android.view.View;

import unnamed.SearchBar;
import unnamed.SoftKeyboardUtil;

/**
 * The previous button: steps to the previous match.
 */
public final class PreviousMatchListener implements View.OnClickListener
{
    private final SearchBar bar;

    private final SoftKeyboardUtil util;

    public PreviousMatchListener(SearchBar bar, SoftKeyboardUtil util)
    {
        this.bar = bar;
        this.util = util;
    }

    @Override
    public void onClick(View view)
    {
        util.hideKeyboard(bar.searchField);
        // This is the only search listener here that moves backwards; the others call searchNext
        // or replace.
        bar.searchPrevious();
    }
}
