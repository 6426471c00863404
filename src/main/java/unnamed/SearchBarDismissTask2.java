package unnamed;

import com.qo.android.quickword.search.QWHTCSearchBar;

import java.util.TimerTask;

public final class SearchBarDismissTask2 extends TimerTask
{
    private QWHTCSearchBar searchBar;

    public SearchBarDismissTask2(QWHTCSearchBar qwhtcSearchBar)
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
