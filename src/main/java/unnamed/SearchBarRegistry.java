/*
 * Holds one process-wide search dialog and one listener in static fields. Storing null as the
 * dialog tells the listener that the bar closed.
 */
package unnamed;

public final class SearchBarRegistry {
    private static SearchDialog searchBar = null;
    private static SearchBarListener mSearchBarListener;

    public static SearchDialog getSearchBar() {
        return searchBar;
    }

    public static void setSearchBarListener(SearchBarListener searchBarListener) {
        mSearchBarListener = searchBarListener;
    }

    /**
     * Storing a non-null dialog notifies no one. Only clearing it, with a listener set, calls
     * onSearchBarClosed.
     */
    public static void setSearchBar(SearchDialog searchPanel) {
        searchBar = searchPanel;
        // notify the listener when the search bar is cleared
        if (mSearchBarListener != null && !hasSearchBar()) {
            mSearchBarListener.onSearchBarClosed();
        }
    }

    public static boolean hasSearchBar() {
        return searchBar != null;
    }
}
