package unnamed;

import com.qo.android.quicksheet.search.QSHTCSearchBar;

import java.util.TimerTask;

/**
 * Dismisses the search box when run.
 * 
 */
public final class SearchBarDismissTask extends TimerTask {

	/**
	 * Search bar to be dismissed
	 */
	private QSHTCSearchBar bar;

	/**
	 * @param searchBar
	 */
	public SearchBarDismissTask(QSHTCSearchBar searchBar) {
	    super();
	    this.bar = searchBar;
	}
	
	@Override
	public final void run() {
		// dismiss the popup of the search bar
		bar.popup.dismiss();
		// The reference is cleared after dismissal, so the task must run at most once per popup.
		bar.popup = null;
	}
}
