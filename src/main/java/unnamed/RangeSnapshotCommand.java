/*
 * Fetches column styles for the range and passes them to a ParagraphFormatEditor. fetch asks the
 * model for styles starting at firstCol, then refreshes the reference tracker. finishUpdate stores
 * the map in the editor's formatMap and runs the same grid cleanup, undo reset and scheduled
 * update as the other commands.
 */
package unnamed;

import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.logger.Log;

import java.util.HashMap;

public final class RangeSnapshotCommand {
    private HashMap result;
    private SheetActionFactory context;
    private CellRange range;
    private int sheetIndex;
    private ParagraphFormatEditor listener;

    public RangeSnapshotCommand(SheetActionFactory controller, CellRange range, int sheetIndex,
            ParagraphFormatEditor listener) {
        this.context = controller;
        this.range = new CellRange (range);
        this.sheetIndex = sheetIndex;
        this.listener = listener;
    }

    public final Void fetch() {
        
        int cols = range.lastCol - range.firstCol;
        // Both calls share one try block. A failure in getCellStyle therefore also skips the
        // refresh and leaves result null, and finishUpdate then hands null to the editor.
        try {
            result = context.getModel().getCellStyle(range.firstCol, cols,
                    sheetIndex);
        
            context.getModel().getWorkbookModel().getReferenceTracker().refresh(context.getModel().getWorkbookModel());
        } catch (Throwable e) {
            Log.error(e);
        }
        QSSheetGridControl control = context.getSheetGrid();
        if (control.listeners != null) {
          for (Object listener : control.listeners) {
          }
        }
        return null;
    }

    public final void finishUpdate() {
        if (listener != null) {
            listener.formatMap = result;
        }
        context.getSheetGrid() .clearSelection();
        context.getSheetGrid() .hideInlineEditorIfShown();

        SheetUndoManager.getInstance() .resetRunning();

        QuicksheetActions.clearSelectionAndRefresh(context.getModel(), context
                .getSheetGrid());
        
        context.scheduleUpdate(range,sheetIndex);
    }
}
