/*
 * Shows a list dialog about unsaved changes with the options Discard, Save, Save As and Cancel.
 * Each choice is handed to a DialogClickDispatcher. The nextAction code given to the constructor
 * decides what performAction does afterwards, whether cancelling sets a result, and which
 * colorIndex updateDocumentState stores for the post-save step. Subclasses supply what discarding
 * and saving do.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

import java.io.File;

public abstract class UnsavedChangesDialog {
	    
    private Dialog dialog;
    protected OfficeActivity activity;
    private int nextAction;
    
    public UnsavedChangesDialog(OfficeActivity activity, int nextAction) {
        this.activity = activity;
        // The option order is Discard, Save, Save As, then Cancel. The first option starts
        // checked.
        String asList[] = {this.activity.getString(ResourceHelper.getStringId("Discard")), this.activity.getString(ResourceHelper.getStringId("Save")), this.activity.getString(ResourceHelper.getStringId("SaveAs")),this.activity.getString(android.R.string.cancel)};
        this.nextAction = nextAction;
        String title = this.activity.getString(ResourceHelper.getStringId("DiscardDlgTitle"));
        dialog = (Dialog) (new AlertDialog.Builder(this.activity)).setTitle(title).setSingleChoiceItems(asList, 0, new DialogClickDispatcher(this))
                .create();
    }

    protected abstract void onDiscard();

    protected abstract void onSave();
    
    protected final void performAction()
    {
        // The activity state is reset before any follow-up action.
        activity.resetState();
        if (nextAction == 1)
        {
            activity.handleOptionsItemSelected(ResourceHelper.getMenuItemId("menu_picker"));
        }
        else if (nextAction == 2)
        {
            String path;
            // Without a new-document path, the folder of the current document is used instead. For
            // "/docs/a.ppt" that is "/docs".
            if (activity.newDocument != null)
                path = activity.newDocument;
            else
            {
                int index = activity.documentUri.getPath().lastIndexOf(File.separator);
                path = activity.documentUri.getPath().substring(0, index);
            }
            DocumentActions.createNewDocument(activity.saveFolder, activity, path);
        }
        else
        {
            // Any code other than 1 or 2 closes the activity.
            activity.finish();
        }
    }

    protected final void setCancelResult()
    {
        // Only code 3 sets a result on cancel, and it sets 0.
        if (nextAction == 3)
        {
            activity.setResult(0);
        }
    }
    
    public final void show()
    {
        if (dialog != null)
        {
            dialog.show();
            Log.verbose("TESTPOINT: File modified dialog appeared");
        }
    }
    
    protected final void updateDocumentState()
    {
        // Codes 1, 2 and 3 map to colorIndex values 2, 3 and 5. Every other code maps to 1.
        if (nextAction == 1)
        {
            activity.postSaveAction.colorIndex = 2;
        }
        else if (nextAction == 2)
        {
            activity.postSaveAction.colorIndex = 3;
        }
        else if (nextAction == 3)
        {
            activity.postSaveAction.colorIndex = 5;
        }
        else
        {
            activity.postSaveAction.colorIndex = 1;
        }
    }
}
