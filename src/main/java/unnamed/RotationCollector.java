/*
 * Redo task for TextDirectionStyle. A first pass fills a fresh valueCache with one entry per
 * coordinate in the range: the renderer's getBorderColor value where a cell exists, otherwise 0. A
 * second pass passes the command's rotation to setBorderStyle on each eligible cell and marks the
 * cell processed, and then a redraw of the range is scheduled. RotationApplier later writes the
 * cached values back.
 */
package unnamed;

import java.util.HashMap;

final class RotationCollector implements Runnable {
    private TextDirectionStyle owner;

     RotationCollector(TextDirectionStyle textDirectionStyle) {
        this.owner = textDirectionStyle;
    }

    @Override
    public final void run() {
        // The map is replaced on every redo, so it holds only the values present just before this
        // run.
        owner.valueCache = new HashMap<CellCoordinate, Integer>();

        int firstCol = owner.range.firstCol,
                lastCol = owner.range.lastCol,
                firstRow = owner.range.firstRow,
                lastRow = owner.range.lastRow;

        final int defaultRotation = 0;

        // Collect before applying
        for (int j = firstRow; j <= lastRow; j++) {
            for (int k = firstCol; k <= lastCol; k++) {
                final CellCoordinate coordinate = new CellCoordinate(j, k, owner.sheetId);
                final CellRenderer cache = owner.owner.getModel().getCellViewOrCreateAt(coordinate, false, owner.sheetId);
                // Save the current direction, or the default if the cell is undefined
                if (cache != null && cache.getCell() != null) {
                    final Integer direction = cache.getBorderColor();
                    owner.valueCache.put(coordinate, direction);
                } else {
                    // Empty coordinates still get an entry, so rows 2 to 3 and columns 1 to 3
                    // always give six entries, and undo writes 0 to a coordinate that had no cell
                    // here.
                    owner.valueCache.put(coordinate, defaultRotation);
                }
            }
        }

        // Apply after collect complete
        for (; firstRow <= lastRow; firstRow++) {
            // firstRow still holds the range start because the first pass counted with j.
            for (int i = firstCol; i <= lastCol; i++) {
                final CellCoordinate key = new CellCoordinate(firstRow, i, owner.sheetId);
                final CellRenderer value = owner.owner.getModel().getCellViewOrCreateAt(key, true, owner.sheetId);
                // Eligible means the cell grid does not report it dirty, or the range is a single
                // cell, or isCellInRange places it inside the range.
                if (value != null && value.getCell() != null) {
                    // Mark any partial updates
                    if (!owner.owner.getCellGrid().isCellDirty(key) || owner.range.isSingleCell() ||
                            owner.owner.getSheetGrid().isCellInRange(key, owner.range)) {

                        value.setBorderStyle(owner.rotation);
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
