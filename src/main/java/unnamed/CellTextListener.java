/*
 * Callback receiving the new text of the cell at a row and column.
 */
package unnamed;

public interface CellTextListener {
    void onCellTextChanged(int row, int col, String text);
}
