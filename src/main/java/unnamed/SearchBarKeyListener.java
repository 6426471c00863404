/*
 * Routes key presses in a search-bar dialog to the bar: back dismisses it when a feature flag
 * allows, Enter searches forward, and the search key hides the soft keyboard and dismisses. It
 * always returns false, so the dialog still applies its own handling to every key.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qo.android.quickcommon.search.BaseSearchBar;

public final class SearchBarKeyListener implements DialogInterface.OnKeyListener {

    private BaseSearchBar searchBar;

    public SearchBarKeyListener(BaseSearchBar bar) {
        this.searchBar = bar;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        byte visible = 0;
        // Action 1 is KeyEvent.ACTION_UP; only non-up events act, so a press is not handled again
        // on release.
        if (event.getAction() != 1) {
            switch (keyCode) {
                // Key code 4 is KeyEvent.KEYCODE_BACK.
                case 4:
                    if (FeatureFlags.dismissKeyboardAndDialogOnBackInSearchBar)
                        searchBar.dismiss();
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // 0 is View.VISIBLE. Enter searches only while the search button is shown and
                    // enabled, and SearchBarTextWatcher shows it after every edit.
                    if (searchBar.searchBtn.getVisibility() == visible && searchBar.searchBtn.isEnabled())
                        searchBar.performSearchForward();
                    break;
                case KeyEvent.KEYCODE_SEARCH:
                    AlertDialogBuilder.hideSoftKeyboard(this.searchBar.getWindow());
                    searchBar.dismiss();
            }
        }

        return false;
    }

}
