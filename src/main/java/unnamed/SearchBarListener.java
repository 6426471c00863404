package unnamed;

/**
 * Told when the search bar closes (SearchBarRegistry). The action bar controller implements it
 * under the name refreshSelection, so the call hands on to that.
 */
public interface SearchBarListener
{
    default void onSearchBarClosed()
    {
        refreshSelection();
    }

    void refreshSelection();
}
