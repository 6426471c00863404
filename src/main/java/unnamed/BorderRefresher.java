/*
 * Redo task for CellBorderEditor: it rebuilds the editor's border cache from the range's current
 * borders before anything changes, so undo can restore them, then applies the new border set and
 * schedules a redraw.
 */
package unnamed;

final class BorderRefresher implements Runnable {
    private CellBorderEditor owner;

     BorderRefresher(CellBorderEditor cellBorderEditor) {
        this.owner = cellBorderEditor;
    }

    @Override
    public final void run() {
        owner.rebuildBorderCache();
        if (owner.owner.getSheetGrid() != null) {
            if (owner.owner.getSheetGrid().borderProvider != null) {
                owner.owner.getSheetGrid().borderProvider.applyRangeBorders(owner.cellBorders, owner.range, owner.sheetId);
                owner.owner.scheduleUpdate(owner.range, owner.sheetId);
            }
        }
    }
}
