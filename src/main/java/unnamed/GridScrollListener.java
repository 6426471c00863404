package unnamed;

/**
 * Told the cell grid's scroll offset each time the grid scrolls (QSCellGridControl.addScrollListener).
 */
public interface GridScrollListener {
    void onTouch(int scrollX, int scrollY);
}
