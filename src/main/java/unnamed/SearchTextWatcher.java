/*
 * On every edit of the search field, hides the prev and next buttons and shows the search button.
 * The next searchNext then starts a new search instead of stepping through matches of the old
 * text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher
{
    private SearchBar bar;

    SearchTextWatcher(SearchBar bar)
    {
        this.bar = bar;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Nothing to do
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        SearchBar panel = bar;
        panel.prevButton.setVisibility(View.GONE);
        panel.nextButton.setVisibility(View.GONE);
        panel.searchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Nothing to do
    }
}
