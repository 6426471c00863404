package com.qo.android.quickcommon.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Edit field that, once bound to a search bar, closes that bar on Back before the input method
 * sees the key.
 */
public class SearchEditText extends EditText {

    private BaseSearchBar searchBar;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * handles the "Back" key event before the input method has a chance to handle it<br>
     * if the key released is "Back" & a search bar is set, we'll hide the keyboard and cancel the search bar
     * 
     * @param event to be delivered
     * @return true to not be dispatched to parent views
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean handled;
        // Only the Back release is taken. The press and all other keys get default handling, as
        // does everything while no search bar is set.
        if (searchBar != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard, then cancels the bar, and returns true so the parent views don't
            // also get Back.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            searchBar.cancel();
            // event handled, don't send "back" event to parent view, just return true
            handled = true;
        } else {
            handled = super.dispatchKeyEventPreIme(event);
        }
        return handled;
    }

    /**
     * Sets the search bar for this search text field
     * 
     * @param searchBar the search bar
     */
    public void setSearchBar(BaseSearchBar searchBar) {
        this.searchBar = searchBar;
    }
}
