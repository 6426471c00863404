/*
 * Switches the workbook to the sheet at sheetIndex. Before switching, it stores the current cursor
 * in the sheet item being left; after loading, it restores or fills in the cursor for the target
 * item. On success, display work goes to SheetChangeFinisher through runOnUi. Any Throwable resets
 * the undo manager, is logged and sets message.what; an OutOfMemoryError instead posts
 * SheetChangeRecovery. In every case the finally block sends the message when the sheet handler
 * exists and what is not -1. sheet and sheetIndex are package-visible so the two UI runnables can
 * read them.
 */
package unnamed;

import android.os.Message;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.logger.Log;

public final class SheetChangeTask implements Runnable {

    final Quicksheet sheet;

    final int sheetIndex;

    private Message message;

    /** Switches the workbook to the sheet with the given index. */
    public SheetChangeTask(Quicksheet sheet, int index, Message message) {
        this.sheet = sheet;
        this.sheetIndex = index;
        this.message = message;
    }

    public final void run() {
        try {
            // Setting mode 0 and committing the cell at the current position both happen before
            // the cursor is read and before the active sheet changes.
            Quicksheet.getWorkbookController(this.sheet).setMode(0);
            Quicksheet.getWorkbookController(this.sheet).commitCell(Quicksheet.getWorkbookController(this.sheet).getCurrentRow(),
                    Quicksheet.getWorkbookController(this.sheet).getCurrentColumn());

            int activeCol = Quicksheet.getWorkbookController(this.sheet).getCurrentColumn();
            int activeRow = Quicksheet.getWorkbookController(this.sheet).getCurrentRow();
            // getActiveSheetIndex is read here, before setActiveSheet runs, and the saved cursor
            // is stored in that item.
            Quicksheet.getSheetItems(this.sheet)[this.sheet.getActiveSheetIndex()].column = activeCol;
            Quicksheet.getSheetItems(this.sheet)[this.sheet.getActiveSheetIndex()].row = activeRow;

            Quicksheet.getWorkbookController(this.sheet).setActiveSheet(this.sheetIndex);
            Quicksheet.getWorkbookController(this.sheet).loadSheet(Quicksheet.getWorkbookController(this.sheet).getActiveSheet());

            int col = Quicksheet.getSheetItems(this.sheet)[this.sheetIndex].column;
            int row = Quicksheet.getSheetItems(this.sheet)[this.sheetIndex].row;
            // If either stored coordinate is -1, both are replaced with the controller's cursor as
            // it stands after loadSheet.
            if ((col == -1) || (row == -1)) {
                int col_act = Quicksheet.getWorkbookController(this.sheet).getCurrentColumn();
                int row_act = Quicksheet.getWorkbookController(this.sheet).getCurrentRow();
                Quicksheet.getSheetItems(this.sheet)[this.sheetIndex].column = col_act;
                Quicksheet.getSheetItems(this.sheet)[this.sheetIndex].row = row_act;
            }

            Quicksheet.getWorkbookController(this.sheet).refresh();

            // Hide the progress overlay and render normally again
            Quicksheet.getGridControl(this.sheet).runOnUi(new SheetChangeFinisher(this));
        } catch (Throwable e) {
            // The undo history is cleared for every failure, before the error type is checked.
            SheetUndoManager.getInstance().reset();

            Log.error("Can't change sheet: ", e);
            // An OutOfMemoryError sets what to 16 and arg1 to -1 and returns early. The finally
            // block still runs, so this message is still sent.
            if (e instanceof OutOfMemoryError) {
                this.message.what = 16;
                this.message.arg1 = -1;

                // Restore the grid display after running out of memory
                Quicksheet.getGridControl(this.sheet).runOnUi(new SheetChangeRecovery(this));

                return;
            }

            // Any other Throwable only sets what to 15, and no UI runnable is posted.
            this.message.what = 15;
        } finally {
            // Only notify while the sheet handler still exists
            if (Quicksheet.getSheetHandler(this.sheet) != null && this.message.what != -1) {
                // On success, what keeps whatever value the caller set, so a message created with
                // what = -1 is never sent.
                Quicksheet.getSheetHandler(this.sheet).sendMessage(this.message);
            }
        }
    }
}
