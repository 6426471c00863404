/*
 * Callback contract for reporting cell text changes with column, row and key code, and refresh
 * requests.
 */
package unnamed;

public interface TextChangeListener {
    public void onTextChanged(CharSequence cellText, int col, int row, int keyCode);

    public void onRefresh();
}
