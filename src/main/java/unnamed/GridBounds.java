/*
 * Mutable bounds of a grid: four edges plus per-column widths and per-row heights. The copy
 * constructor copies the edges but shares both arrays with the source.
 */
package unnamed;

public final class GridBounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int[] columnWidths;
    public int[] rowHeights;

    public GridBounds() {
    }

    public GridBounds(GridBounds other) {
        this.left = other.left;
        this.top = other.top;
        this.right = other.right;
        this.bottom = other.bottom;
        this.columnWidths = other.columnWidths;
        this.rowHeights = other.rowHeights;
    }
}
