/*
 * Specializes the new-document dialog for spreadsheets by offering two format labels as options
 * and by deferring the open while the sheet has unsaved undo history.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.Quicksheet;

/**
 * New spreadsheet dialog
 *
 */
public final class NewSpreadsheetDialog extends NewDocumentDialog {

    /**
     * @param activity host for the dialog
     * @param actionsHandler The interface to handle actions
     * @param filePath
     */
    public NewSpreadsheetDialog(Activity activity, DocumentActions actionsHandler, String filePath) {
        super(activity, actionsHandler, filePath);
    }

    @Override
    public final void openDocument(String option) {
        // With unsaved undo history, the chosen option is parked in the activity's saveFolder and
        // sheet action 2 is scheduled instead of opening now, so the host activity must be a
        // Quicksheet.
        if (Quicksheet.hasUnsavedUndo()) {
            ((OfficeActivity)activity).saveFolder = option;
            ((Quicksheet)activity).scheduleSheetAction(2);
        }
        else {
            super.openDocument(option);
        }
    }

    /**
     * {@inheritDoc}
     * @see NewDocumentDialog#getOptionLabels(Context)
     */
    @Override
    public final String[] getOptionLabels(Context context) {
        // Options are these label strings, the 2007 one first and the 2003 one second;
        // showInfoDialog passes the 2003 string straight to openDocument.
        return new String[] { context.getString(ResourceHelper.getStringId("new_spreadsheet_2007")),
                context.getString(ResourceHelper.getStringId("new_spreadsheet_2003")) };
    }
}
