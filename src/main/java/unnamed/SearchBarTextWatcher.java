/*
 * Keeps a search bar's buttons in step with its query text. Each change hides the previous and
 * next buttons and shows the search button, and each finished edit is passed to
 * processAfterTextChanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qo.android.quickcommon.search.BaseSearchBar;

public final class SearchBarTextWatcher implements TextWatcher {

    private BaseSearchBar searchBar;

    public SearchBarTextWatcher(BaseSearchBar bar) {
        this.searchBar = bar;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        searchBar.processAfterTextChanged(editable);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // This runs on every text change, before afterTextChanged. The visible search button it
        // leaves is what lets SearchBarKeyListener's Enter handling start a search.
        searchBar.prevBtn.setVisibility(View.GONE);
        searchBar.nextBtn.setVisibility(View.GONE);
        searchBar.searchBtn.setVisibility(View.VISIBLE);
    }
}
