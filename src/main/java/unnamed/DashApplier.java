/*
 * Undo task for LineDashStyle: it walks the saved range, sets each eligible cell's start and end
 * values from the pairs DashCollector stored in dashCache, marks the cell processed, and finally
 * schedules a redraw of the range.
 */
package unnamed;

import android.util.Pair;

final class DashApplier implements Runnable {
    private LineDashStyle owner;

    DashApplier(LineDashStyle lineDashStyle) {
        this.owner = lineDashStyle;
    }

    private void skipCollect() {
        // defaultEnd is defaultStart + 1, so the fallback pair is (1, 2).
        final short defaultStart = 1, defaultEnd = (short) (defaultStart + 1);
        final Pair<Short, Short> defaultDash = new Pair<Short, Short>(defaultStart, defaultEnd);

        int firstCol = owner.range.firstCol,
                lastCol = owner.range.lastCol,
                firstRow = owner.range.firstRow,
                lastRow = owner.range.lastRow;

        // Restore the saved dash
        for (; firstRow <= lastRow; firstRow++) {
            for (int i = firstCol; i <= lastCol; i++) {
                final CellCoordinate key = new CellCoordinate(firstRow, i, owner.sheetId);
                final CellRenderer cache = owner.owner.getModel().getCellViewOrCreateAt(key, true, owner.sheetId);
                // A cell is written only when the cell grid does not report it dirty, when the
                // range is a single cell, or when isCellInRange places it inside the range.
                if (cache != null && cache.getCell() != null) {
                    // Mark any partial updates
                    if (!owner.owner.getCellGrid().isCellDirty(key) || owner.range.isSingleCell() ||
                            owner.owner.getSheetGrid().isCellInRange(key, owner.range)) {

                        // A cell that had no resolved style when DashCollector ran has no entry,
                        // so it gets the (1, 2) fallback.
                        Pair<Short, Short> dash = (Pair<Short, Short>) owner.dashCache.get(key);
                        if (dash == null) {
                            dash = defaultDash;
                        }

                        // Set the saved start and end type
                        cache.setSize(dash.first, dash.second);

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

    @Override
    public void run() {
        skipCollect();
    }
}
