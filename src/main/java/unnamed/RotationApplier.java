/*
 * Undo task for TextDirectionStyle: for each eligible cell in the range, it passes the value saved
 * by RotationCollector to setBorderStyle and marks the cell processed, then schedules a redraw of
 * the range.
 */
package unnamed;

final class RotationApplier implements Runnable {
    private TextDirectionStyle owner;

     RotationApplier(TextDirectionStyle textDirectionStyle) {
        this.owner = textDirectionStyle;
    }

    @Override
    public final void run() {
        int firstCol = owner.range.firstCol,
                lastCol = owner.range.lastCol,
                firstRow = owner.range.firstRow,
                lastRow = owner.range.lastRow;

        // Apply rotation
        for (; firstRow <= lastRow; firstRow++) {
            for (int i = firstCol; i <= lastCol; i++) {
                final CellCoordinate key = new CellCoordinate(firstRow, i, owner.sheetId);
                final CellRenderer value = owner.owner.getModel().getCellViewOrCreateAt(key, true, owner.sheetId);
                // Eligible means the cell grid does not report it dirty, or the range is a single
                // cell, or isCellInRange places it inside the range.
                if (value != null && value.getCell() != null) {
                    // Mark any partial updates
                    if (!owner.owner.getCellGrid().isCellDirty(key) || owner.range.isSingleCell() ||
                            owner.owner.getSheetGrid().isCellInRange(key, owner.range)) {

                        // A missing or null cache entry falls back to 0, the same value the
                        // collector stores for coordinates that had no cell.
                        Integer direction = (Integer) owner.valueCache.get(key);
                        if (direction == null) {
                            direction = 0;
                        }

                        // Apply saved or default value for rotate
                        value.setBorderStyle(direction);
                        owner.owner.getCellGrid().markCellProcessed(key);
                    }
                }
            }
        }

        owner.owner.getCellGrid().getDefaultHeight();

        // Request initial canvas updates
        owner.owner.scheduleUpdate(owner.range, owner.sheetId);
    }
}
