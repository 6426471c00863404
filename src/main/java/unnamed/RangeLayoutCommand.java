/*
 * Fetches cell properties for the range's rows and hands them to a listener. fetch stores the
 * model's result for the rows starting at firstRow and refreshes the reference tracker, logging
 * any failure. finishUpdate puts that map in the listener's extraData. It then clears the
 * selection and inline editor, resets the undo manager's running state and schedules an update for
 * the range.
 */
package unnamed;

import com.qo.android.quicksheet.QSSheetGridControl;
import com.qo.logger.Log;

import java.util.HashMap;

public final class RangeLayoutCommand {
    
    private HashMap result;
    private SheetActionFactory context;
    private CellRange range;
    private int sheetIndex;
    private CellRangeCommand listener;
    
    public RangeLayoutCommand(SheetActionFactory controller, CellRange range, int sheetIndex, 
            CellRangeCommand listener) {
        this.context = controller;
        this.range = new CellRange (range);
        this.sheetIndex = sheetIndex;
        this.listener = listener;
    }

    public final Void fetch() {
        // This is the difference of the bounds, not a count: rows 4 to 9 give 5.
        int rows = range.lastRow - range.firstRow;
        result = context.getModel().getCellProperties(range.firstRow, rows, sheetIndex);
        try {
            context.getModel().getWorkbookModel().getReferenceTracker().refresh(context.getModel().getWorkbookModel());
        } catch (Throwable e) {
            Log.error(e);
        }
        QSSheetGridControl control = context.getSheetGrid() ;
        if (control.listeners != null) {
          for (Object listener : control.listeners) {
          }
        }
        return null;
    }
    
    public final void finishUpdate() {
        // With a null listener, the fetched map is dropped.
        if (listener != null) {
            listener.extraData = result;
        }
        
        context.getSheetGrid() .clearSelection();
        context.getSheetGrid() .hideInlineEditorIfShown();

        SheetUndoManager.getInstance() .resetRunning();

        QuicksheetActions.clearSelectionAndRefresh(context.getModel(), context
                .getSheetGrid());

        context.scheduleUpdate(range,sheetIndex);
    }
}
