/*
 * Forwards a dialog's dismissal to the search bar by calling dismissBar, so every dismissal of the
 * dialog also closes the bar.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.search.BaseSearchBar;

public final class SearchBarDismissListener implements DialogInterface.OnDismissListener {

    private BaseSearchBar searchBar;

    public SearchBarDismissListener(BaseSearchBar bar) {
        this.searchBar = bar;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        searchBar.dismissBar();
    }
}
