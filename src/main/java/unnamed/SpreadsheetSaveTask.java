/*
 * Clears the grid dropdown, then saves the workbook through the menu item action, passing the
 * document URI, name and parent folder. The finally block dismisses the progress dialog if there
 * is one, whether or not the save throws.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.logger.Log;

import java.util.HashSet;

public final class SpreadsheetSaveTask implements Runnable {

    private Quicksheet sheet;

    /** Saves the spreadsheet. */
    public SpreadsheetSaveTask(Quicksheet quicksheet) {
        this.sheet = quicksheet;
    }

    public final void run() {
        try {
            Quicksheet.getGridControl(sheet).resetDropdown();

            ((QuicksheetActions) Quicksheet.getMenuItemAction(sheet)).saveSheet(sheet.documentUri,
                    sheet.documentName, Quicksheet.getWorkbookController(sheet).getWorkbook(), Quicksheet.getParentFolder(sheet));

            // This verbose log line is reached only when saveSheet returns without throwing.
            Log.verbose("TESTPOINT: SPREADSHEET_WAS_SAVED");
        } finally {
            if (Quicksheet.getProgressDialog(sheet) != null) {
                Quicksheet.getProgressDialog(sheet).dismiss();
            }
        }
    }
}
