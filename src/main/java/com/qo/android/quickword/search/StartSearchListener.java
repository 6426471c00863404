package com.qo.android.quickword.search;

import android.view.View;

import unnamed.SearchBar;
import unnamed.SoftKeyboardUtil;

/**
 * The search button: starts the search for the text in the search field.
 */
public final class StartSearchListener implements View.OnClickListener
{
    private final SearchBar bar;

    private final SoftKeyboardUtil util;

    public StartSearchListener(SearchBar bar, SoftKeyboardUtil util)
    {
        this.bar = bar;
        this.util = util;
    }

    @Override
    public void onClick(View view)
    {
        util.hideKeyboard(bar.searchField);
        bar.searchNext();
    }
}
