/*
 * Runs a search for a query through the selection controller of the search bar's host grid. The
 * direction is fixed by the forward flag given at construction.
 */
package unnamed;

import com.qo.android.quicksheet.search.QSSearchBar;

public final class GridSearchTask implements Runnable {
	private boolean forward;
	private String query;
	private QSSearchBar searchBar;

	public GridSearchTask(QSSearchBar searchBar, boolean forward, String query) {
		this.searchBar = searchBar;
		this.forward = forward;
		this.query = query;
	}

	@Override
	public final void run() {
		// The two branches differ only in the literal direction passed to performSearch.
		if (forward) {
			this.searchBar.host.getGridControl().selectionController.performSearch(query, true); // the
																					// forward
																					// searching
																					// call

		} else {
			this.searchBar.host.getGridControl().selectionController.performSearch(query, false); // the
																					// backward
																					// searching
																					// call
		}
	}
}
