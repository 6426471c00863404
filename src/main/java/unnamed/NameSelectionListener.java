/*
 * Callback receiving a selected name as a string.
 */
package unnamed;

public interface NameSelectionListener {
    void onNameSelected(String name);
}
