/*
 * Undo task for CellBorderEditor: it writes each cached cell's saved border set back through the
 * grid's border provider, then hands a BorderFinisher to the UI thread to finish the refresh. The
 * cache must have been filled by a prior redo.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

final class BorderSetter implements Runnable {
    final CellBorderEditor owner;

     BorderSetter(CellBorderEditor cellBorderEditor) {
        this.owner = cellBorderEditor;
    }

    @Override
    public final void run() {
        // The whole undo is skipped when the cache is null, as on an editor built with the no-arg
        // constructor.
        if (owner.borderCache != null) {
            if (owner.owner.getSheetGrid() != null) {
                if (owner.owner.getSheetGrid().borderProvider != null) {

                    for (final CellCoordinate cellRef : (Set<CellCoordinate>) owner.borderCache.keySet()) {
                        final int row = cellRef.row, col = cellRef.column;
                        // Each cell gets its own one-cell range, so its saved set is applied only
                        // to that cell.
                        final CellRange refRange = new CellRange(row, col, owner.sheetId);
                        final HashSet cacheRow = (HashSet) owner.borderCache.get(cellRef);

                        if (cacheRow != null) {
                            // Restore the saved borders of this cell
                            owner.owner.getSheetGrid().borderProvider.applyRangeBorders(cacheRow, refRange, owner.sheetId);
                        }
                    }

                    // Refresh once all cells are restored
                    owner.owner.getSheetGrid().runOnUi(new BorderFinisher(this));
                }
            }
        }
    }
}
