/*
 * Receives a page's index each time that page's view refreshes.
 */
package unnamed;

public interface PageSelectionListener {
    public void onPageSelected(int page);
}
