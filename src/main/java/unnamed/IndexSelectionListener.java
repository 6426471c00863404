package unnamed;

/**
 * Listener that receives the new index whenever the selected item changes.
 */
public interface IndexSelectionListener {
	/**
     * Callback which is invoked when the currently selected item was changed.
     * 
     * @param index the index of currently selected item
     */
    void onIndexSelected(int index);
}
