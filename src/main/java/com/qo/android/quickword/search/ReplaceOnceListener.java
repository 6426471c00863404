package com.qo.android.quickword.search;

import android.view.View;

import unnamed.SearchBar;
import unnamed.SoftKeyboardUtil;

/**
 * The replace button: replaces the current match once with the text of the replace field.
 */
public final class ReplaceOnceListener implements View.OnClickListener
{
    private final SearchBar bar;

    private final SoftKeyboardUtil util;

    public ReplaceOnceListener(SearchBar bar, SoftKeyboardUtil util)
    {
        this.bar = bar;
        this.util = util;
    }

    @Override
    public void onClick(View view)
    {
        util.hideKeyboard(bar.replaceField);
        SearchBar.replaceOnce(bar);
    }
}
