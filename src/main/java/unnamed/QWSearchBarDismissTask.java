/*
 * Dismisses the search bar's popup when the timer fires, then clears the bar's popup field so it
 * reads null afterwards.
 */
package unnamed;

import com.qo.android.quickword.search.QWHTCSearchBar;

import java.util.TimerTask;

public final class QWSearchBarDismissTask extends TimerTask
{
    private QWHTCSearchBar searchBar;

    public QWSearchBarDismissTask(QWHTCSearchBar qwhtcSearchBar)
    {
        this.searchBar = qwhtcSearchBar;
    }

    @Override
    public final void run()
    {
        searchBar.popup.dismiss();
        searchBar.popup = null;
    }
}
