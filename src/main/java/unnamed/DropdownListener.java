/*
 * Callbacks a dropdown fires when shown and when a tab page is selected, added or removed.
 */
package unnamed;

public interface DropdownListener
{
    void onShow();
    void onTabSelected(int page);
    void onTabAdded(int page, String type);
    void onTabRemoved(int page);
}
