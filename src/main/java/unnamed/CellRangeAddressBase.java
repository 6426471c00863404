package unnamed;

/**
 * A zero-based cell range. The constructor limits rows to 0..65535 and columns to 0..255, but does
 * not require first to be at or before last.
 */
abstract class CellRangeAddressBase {
    protected int firstRow, lastRow, firstColumn, lastColumn;

    /**
     * Creates a CellRangeAddressBase from the four integer values specifying
     * the range of cells. Rows must lie in 0..65535, columns in 0..255.
     *
     * @param firstRow first row
     * @param lastRow last row
     * @param firstCol first column
     * @param lastCol last column
     */
    protected CellRangeAddressBase(int firstRow, int lastRow, int firstCol, int lastCol) {
        // Bounds are inclusive: 0xFFFF is allowed for rows and 0xFF for columns. A negative or
        // larger value throws IllegalArgumentException.
        boolean areInvalidIndices = (lastRow < 0) || (lastRow > 0xFFFF)
                || (firstRow < 0) || (firstRow > 0xFFFF) || (lastCol < 0) || (lastCol > 0xFF)
                || (firstCol < 0) || (firstCol > 0xFF);

        if(areInvalidIndices) {
            throw new IllegalArgumentException("invalid cell range (" + firstRow + ", " + lastRow + ", " + firstCol + ", " + lastCol + ")");
        }
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstCol;
        this.lastColumn = lastCol;
    }

    /**
     * @return first column
     */
    public final int getFirstColumn() {
        return firstColumn;
    }

    /**
     * Sets the first col.
     * @param firstCol the first col to set
     */
    public final void setFirstColumn(int firstCol) {
        // Setters store the value as given, without the range check the constructor applies.
        this.firstColumn = firstCol;
    }

    /**
     * Checks if this range is full column range
     * @return whether we are full column range
     */
    public final boolean isFullColumn() {
        // True when the range covers every row, 0 through 65535, whatever its columns.
        return (firstRow == 0 && lastRow == 65535);
    }
    /**
     * @return first row
     */
    public final int getFirstRow() {
        return firstRow;
    }

    /**
     * Sets the first row.
     * @param firstRow the first row to set
     */
    public final void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    /**
     * Checks if this range is full row range
     * @return whether we are full row range
     */
    public final boolean isFullRow() {
        // True when the range covers every column, 0 through 255, whatever its rows.
        return (firstColumn == 0 && lastColumn == 255);
    }

    /**
     * @return last column
     */
    public final int getLastColumn() {
        return lastColumn;
    }

    /**
     * Sets the last col.
     * @param lastCol the last col to set
     */
    public final void setLastColumn(int lastCol) {
        this.lastColumn = lastCol;
    }

    /**
     * @return last row
     */
    public final int getLastRow() {
        return lastRow;
    }

    /**
     * Sets the last row.
     * @param lastRow the last row to set
     */
    public final void setLastRow(int lastRow) {
        this.lastRow = lastRow;
    }

    @Override
    public String toString() {
        // Prints the raw zero-based indices, unlike the A1-style output of CellRangeAddress.
        return getClass().getName()
                + " ["+firstRow+", "+lastRow+", "+firstColumn+", "+lastColumn+"]";
    }
}
