/*
 * Receives the outcome of a replace: where and how many cells were replaced, or that none were.
 */
package unnamed;

public interface SearchUiListener
{
    void onReplacedCount(int row, int col, int count);
    
    void onReplaceNotFound();
}
