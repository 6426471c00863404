/*
 * Redo task for PlaceholderText. It first records, for each cell in the range that has a cell and
 * a style, the style's data format string in a fresh textCache. It then sets every eligible cell's
 * style value to the command's text, refreshes the cell's display text and marks the cell
 * processed. Finally it schedules a redraw of the range.
 */
package unnamed;

import java.util.HashMap;

final class PlaceholderCollector implements Runnable {
    private PlaceholderText owner;

     PlaceholderCollector(PlaceholderText placeholderText) {
        this.owner = placeholderText;
    }

    @Override
    public final void run() {
        // The map is replaced on every redo, so it holds only the values present just before this
        // run.
        owner.textCache = new HashMap<CellCoordinate, String>();

        int firstCol = owner.range.firstCol,
                lastCol = owner.range.lastCol,
                firstRow = owner.range.firstRow,
                lastRow = owner.range.lastRow;

        // Collect before applying
        for (int j = firstRow; j <= lastRow; j++) {
            for (int k = firstCol; k <= lastCol; k++) {
                final CellCoordinate coordinate = new CellCoordinate(j, k, owner.sheetId);
                final CellRenderer cache = owner.owner.getModel().getCellViewOrCreateAt(coordinate, false, owner.sheetId);
                if (cache != null && cache.getCell() != null) {
                    final CellFormatStyle format = cache.getCellStyle();
                    // Cells without a style get no entry in textCache.
                    if (format != null) {
                        // The value of getDataFormatString on the cell style is what gets saved.
                        final String style = format.getDataFormatString();

                        // Save the current value
                        owner.textCache.put(coordinate, style);
                    }
                }
            }
        }

        // Apply the new text
        for (; firstRow <= lastRow; firstRow++) {
            // firstRow still holds the range start because the collect pass counted with j; here
            // it is advanced as the row counter.
            for (int i = firstCol; i <= lastCol; i++) {
                final CellCoordinate key = new CellCoordinate(firstRow, i, owner.sheetId);
                final CellRenderer value = owner.owner.getModel().getCellViewOrCreateAt(key, true, owner.sheetId);
                // A cell is written when the cell grid does not report it dirty, when the range is
                // a single cell, or when isCellInRange places it inside the range.
                if (value != null && value.getCell() != null) {
                    // Mark any partial updates
                    if (!owner.owner.getCellGrid().isCellDirty(key) || owner.range.isSingleCell() ||
                            owner.owner.getSheetGrid().isCellInRange(key, owner.range)) {

                        // Set the new value & trigger cache update
                        value.setStyleValue(owner.text);
                        // The display text is read after setStyleValue, so setText receives what
                        // the renderer reports under the new style value.
                        value.setText(value.getDisplayText());
                        owner.owner.getCellGrid().markCellProcessed(key);
                    }
                }
            }
        }

        owner.owner.getCellGrid().getScale();

        // Schedule canvas updates
        owner.owner.scheduleUpdate(owner.range, owner.sheetId);
    }
}
