/*
 * New-document dialog for Quickword that offers two format options and, when the current document
 * is on external storage, goes through the save dialog before opening.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickword.Quickword;

public final class NewDocumentFactory extends NewDocumentDialog
{
    public NewDocumentFactory(final Activity activity, final DocumentActions documentActions, final String s) {
        super(activity, documentActions, s);
    }
    
    @Override
    public final String[] getOptionLabels(final Context context) {
        // The 2007 option comes first and the 2003 option second.
        return new String[] { context.getString(ResourceHelper.getStringId("new_document_2007")), context.getString(ResourceHelper.getStringId("new_document_2003")) };
    }
    
    @Override
    public final void openDocument(final String saveFolder) {
        // The activity must be a Quickword here; the folder is stored on it and the save dialog is
        // shown with code 2 instead of opening directly.
        if (((Quickword)this.activity).isDocumentOnExternalStorage()) {
            ((OfficeActivity)(Quickword)this.activity).saveFolder = saveFolder;
            ((Quickword)this.activity).showSaveDialog(2);
        }
        else {
            super.openDocument(saveFolder);
        }
    }
}
