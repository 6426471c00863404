/*
 * Android Handler that drives the spreadsheet activity's UI from numbered messages posted by
 * loading, recalculation, zoom and dialog code. Each message is first offered to the activity's
 * own handleMessage, and only if that returns false does the switch pick an action by
 * message.what. For some codes arg1 carries a sheet index, an error code or a dialog mode.
 * Progress messages come in pairs that start and stop an indicator, using the progress bar holder
 * in wide layout and the window's progress features otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.logger.Log;

import java.io.IOException;

public final class SheetMessageHandler extends Handler
{

    public SheetMessageHandler(Quicksheet quicksheet)
    {
        // The no-argument Handler constructor binds this handler to the looper of the constructing
        // thread, so messages are handled there.
        super();
        sheet = quicksheet;
    }

    /**
     * Starts an asynchronous switch to sheet i; on IOException it logs, shows the error dialog and
     * returns false, otherwise it returns true.
     */
    private boolean changeSheet(int i)
    {
        boolean flag;
        try
        {
            // keeps the IOException handler legal for the compiler
            if(false)
                throw (IOException)null;
            Quicksheet.switchSheetAsync(sheet, i);
            flag = true;
        }
        catch(IOException ioexception)
        {
            com.qo.logger.Log.error("Error changing sheet: ", ioexception);
            sheet.showErrorDialog();
            flag = false;
        }
        return flag;
    }

    /**
     * Always sets the window's indeterminate indicator; in wide layout it also shows or hides the
     * holder's bar in indeterminate mode.
     */
    private void setBusyIndicator(boolean flag)
    {
        sheet.setProgressBarIndeterminateVisibility(flag);
        if(sheet.isWideLayout())
        {
            sheet.getProgressBarHolder().setProgressBarVisibility(flag);
            sheet.getProgressBarHolder().setProgressBarIndeterminate(flag);
        }
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(sheet.handleMessage(message))
            return;
        switch(message.what)
        {
        case 3:
            // Only for XLS files; if the reset runs out of memory, onTextChanged is called instead
            // of letting the error escape.
            if(VersionLimitsHolder.INSTANCE.version == FileFormat.XLS)
                try
                {
                    EventDispatcherHolder.INSTANCE.reset();
                }
                catch(OutOfMemoryError outofmemoryerror)
                {
                    sheet.onTextChanged();
                }
            break;

        case 9:
        case 10:
            // Both zoom codes go to the grid, and any progress shown for the zoom is hidden.
            Quicksheet.getGridControl(sheet).handleZoomMessage(message);
            sheet.hideProgress();
            break;

        case 14:
            sheet.finish();
            break;

        case 15:
            sheet.showErrorDialog();
            break;

        case 16:
            Log.verbose("TESTPOINT: STATE_DIALOG_OOM");
            // An arg1 of -1 shows the activity's own out-of-memory dialog after clearing both
            // progress indicators; any other value uses showOOMDialog. A failure while showing is
            // only logged.
            if(message.arg1 == -1)
            {
                OfficeActivity activity = sheet;
                activity.setProgressBarVisibility(false);
                activity.setProgressBarIndeterminateVisibility(false);
                try
                {
                    activity.outOfMemoryDialog.show();
                }
                catch(Throwable throwable)
                {
                    Log.error("alertOOMDialog", throwable);
                }
                break;
            }
            sheet.showOOMDialog();
            break;

        case 18:
            // arg1 is the index of the sheet to switch to; the result of changeSheet is not used.
            changeSheet(message.arg1);
            // The cell pictures are rebuilt on the next draw, even when the switch fails.
            Quicksheet.getGridControl(sheet).zooming = true;
            break;

        case 19:
            Quicksheet.showNoOccurrenceFound(sheet);
            break;

        case 21:
            SheetUndoManager.getInstance().markDirty();
            break;

        case 29:
            ((OfficeActivity)sheet).activeDialog = null;
            break;

        case 35:
            sheet.showErrorMessage(message.arg1);
            // After error code arg1 is reported, the menu action counter starts again from 0.
            sheet.menuItemAction.counter = 0;
            break;

        case 36:
            sheet.showSheetTypeNotSupported();
            break;

        case 53:
            // ActivityFinisher is passed as the dialog's action, and performing it finishes the
            // activity.
            UpdateChecker.showNotSupportedDialog(sheet, new ActivityFinisher(this));
            break;

        case 54:
            {
                OfficeActivity activity = sheet;
                activity.setProgressBarVisibility(false);
                activity.setProgressBarIndeterminateVisibility(false);
                // Cancelling this dialog finishes the activity (FinishOnCancelListener).
                activity.outOfMemoryDialog.setOnCancelListener(new FinishOnCancelListener(activity));
                try
                {
                    activity.outOfMemoryDialog.show();
                }
                catch(Throwable throwable)
                {
                    Log.error("alertOOMDialog", throwable);
                }
                break;
            }

        // Recalculation finished: restore the title and clear the progress bar, then let
        // RecalcDoneTask refresh the formula bar and grid.
        case 56:
            sheet.updateTitle();
            if(sheet.isWideLayout())
            {
                sheet.getProgressBarHolder().setProgress(0);
                sheet.getProgressBarHolder().setProgressBarIndeterminate(false);
                sheet.getProgressBarHolder().setProgressBarVisibility(false);
            } else
            {
                sheet.setProgress(0);
                sheet.setProgressBarVisibility(false);
                sheet.setProgressBarIndeterminateVisibility(false);
            }
            Quicksheet.getGridControl(sheet).runOnUi(new RecalcDoneTask(this));
            break;

        case 73:
            {
                // "selected" holds the cell address chosen in the go-to dialog.
                String s = message.getData().getString("selected");
                Quicksheet.getGridControl(sheet).selectReference(s);
                break;
            }

        // Recalculation started: wide layout shows the holder's indeterminate bar; otherwise the
        // title changes to the recalculation text and only the indeterminate spinner is visible.
        // Code 56 undoes this.
        case 77:
            if(sheet.isWideLayout())
            {
                sheet.getProgressBarHolder().setProgressBarIndeterminate(true);
                sheet.getProgressBarHolder().setProgressBarVisibility(true);
            } else
            {
                sheet.setTitle(ResourceHelper.getStringId("recalculation_string"));
                sheet.setProgressBarIndeterminate(true);
                sheet.setProgressBarVisibility(false);
                sheet.setProgressBarIndeterminateVisibility(true);
            }
            break;

        case 86:
            setBusyIndicator(true);
            break;

        case 87:
            setBusyIndicator(false);
            break;

        case 88:
            // Same indicator as code 77 without the title change; code 89 clears it.
            if(sheet.isWideLayout())
            {
                sheet.getProgressBarHolder().setProgressBarIndeterminate(true);
                sheet.getProgressBarHolder().setProgressBarVisibility(true);
            } else
            {
                sheet.setProgressBarIndeterminate(true);
                sheet.setProgressBarVisibility(false);
                sheet.setProgressBarIndeterminateVisibility(true);
            }
            break;

        case 89:
            if(sheet.isWideLayout())
            {
                sheet.getProgressBarHolder().setProgress(0);
                sheet.getProgressBarHolder().setProgressBarIndeterminate(false);
                sheet.getProgressBarHolder().setProgressBarVisibility(false);
            } else
            {
                sheet.setProgress(0);
                sheet.setProgressBarVisibility(false);
                sheet.setProgressBarIndeterminateVisibility(false);
            }
            break;

        case 93:
            System.out.println("case UINotifyInterface.STATE_SHARED_STRINGS_PARSING_COMPLETED:");
            break;

        case 94:
            System.out.println("case UINotifyInterface.STATE_CELL_STYLES_PARSING_COMPLETED:");
            break;

        case 95:
            System.out.println("case UINotifyInterface.STATE_DRAWINGS_PARSING_COMPLETED:");
            break;

        case 96:
            // A reload failure is only printed, with no dialog.
            try
            {
                if(false)
                    throw (IOException)null;
                Quicksheet.reloadSheetState(sheet);
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            break;

        case 98:
            sheet.showErrorDialog();
            break;

        default:
            break;
        }
    }

    final Quicksheet sheet;
}
