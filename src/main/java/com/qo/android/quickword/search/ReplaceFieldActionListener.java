package com.qo.android.quickword.search;

import android.view.KeyEvent;
import android.widget.TextView;

import unnamed.SearchBar;
import unnamed.SoftKeyboardUtil;

/**
 * The replace field's action key: replaces the current match once.
 */
public final class ReplaceFieldActionListener implements TextView.OnEditorActionListener
{
    private final SearchBar bar;

    private final SoftKeyboardUtil util;

    public ReplaceFieldActionListener(SearchBar bar, SoftKeyboardUtil util)
    {
        this.bar = bar;
        this.util = util;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // The keyboard's action key (or enter) ends the typing; a key release is not a second
        // request.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
        {
            return true;
        }
        util.hideKeyboard(view);
        SearchBar.replaceOnce(bar);
        return true;
    }
}
