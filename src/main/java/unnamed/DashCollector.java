/*
 * Redo task for LineDashStyle. A first pass stores each styled cell's alignment and vertical
 * alignment as a pair in a fresh dashCache, which DashApplier later reads back. A second pass sets
 * every eligible cell to the command's dashStart and dashEnd and marks it processed, and then a
 * redraw of the range is scheduled. Because collecting finishes before any write, the saved pairs
 * never contain the new values.
 */
package unnamed;

import android.util.Pair;

import java.util.HashMap;

final class DashCollector implements Runnable {
    private LineDashStyle owner;

    DashCollector(LineDashStyle lineDashStyle) {
        this.owner = lineDashStyle;
    }

    @Override
    public void run() {
        // The map is replaced on every redo, so a redo after an undo saves the values present at
        // that moment.
        owner.dashCache = new HashMap<CellCoordinate, Pair<Short, Short>>();

        int firstCol = owner.range.firstCol,
                lastCol = owner.range.lastCol,
                firstRow = owner.range.firstRow,
                lastRow = owner.range.lastRow;

        // Collect before drawing
        for (int j = firstRow; j <= lastRow; j++) {
            for (int k = firstCol; k <= lastCol; k++) {
                final CellCoordinate coordinate = new CellCoordinate(j, k, owner.sheetId);
                // The collect pass passes false to getCellViewOrCreateAt, while the write pass
                // passes true. Coordinates with no view or no resolved style get no cache entry.
                final CellRenderer cache = owner.owner.getModel().getCellViewOrCreateAt(coordinate, false, owner.sheetId);
                if (cache != null && cache.resolveStyle() != null) {
                    final short start = cache.resolveStyle().getAlignment();
                    final short end = cache.resolveStyle().getVerticalAlignment();

                    final Pair dash = new Pair<Short, Short>(start, end);
                    owner.dashCache.put(coordinate, dash);
                }
            }
        }

        // Draw over old dash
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

                        // Set the new start and end type
                        value.setSize(owner.dashStart, owner.dashEnd);

                        // Flag the current cell
                        owner.owner.getCellGrid().markCellProcessed(key);
                    }
                }
            }
        }

        owner.owner.getCellGrid().getZoom();

        // Request view update
        owner.owner.scheduleUpdate(owner.range, owner.sheetId);
    }
}
