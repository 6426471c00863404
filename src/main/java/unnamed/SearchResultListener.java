/*
 * Receives the outcome of a search: the matching cell's row and column, or notice that no cell
 * matched.
 */
package unnamed;

public interface SearchResultListener
{
    void onMatchFound(int row, int col);
    
    void onSearchNotFound();
}
