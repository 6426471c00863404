package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.qo.android.base.ResourceHelper;

/**
 * Modal dialog for new document format.
 */
public class NewDocumentDialog {
    /**
     * Builds a list dialog of new-document options. The dialog is created here, and showing it is
     * left to whoever holds it.
     */
    protected Activity activity;
    private DocumentActions documentHandler;
    public Dialog dialog;
    private String folder;

    public NewDocumentDialog(){
    }

    /**
     * Method to create the new document dialog instance.
     *
     * @param activity The activity required.
     * @param folder Folder where document is going to be saved.
     */
    public NewDocumentDialog(Activity activity, DocumentActions documentHandler, String folder) {
        this.activity = activity;
        this.documentHandler = documentHandler;
        this.folder = folder;
        // The same label array fills the list and goes to the choice listener, so the two share
        // one item order.
        String[] options = getOptionLabels(activity);
        // Prepare the dialog box.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Listener that handles the chosen option.
        StyleNameChoiceListener adapter = new StyleNameChoiceListener(this, options);

        builder.setTitle(ResourceHelper.getStringId("new_document"));
        builder.setItems(options, adapter);

        // Create the dialog object.
        dialog = builder.create();
    }

    public void openDocument(String option) {
        // Passes the chosen option string, the activity and the target folder to DocumentActions.
        DocumentActions.createNewDocument(option, activity, folder);
    }

    /**
     * Get the labels to be displayed in the dialog.
     *
     * @param context Context to get translatable string from.
     * @return String array with the labels to be displayed.
     */
    public String[] getOptionLabels(Context context) {
        // Localized labels from resources: document, spreadsheet and presentation, each in a 2007
        // and a 2003 variant.
        final String newDocumentLabel1 = context.getString(ResourceHelper.getStringId("new_document_2007"));
        final String newDocumentLabel2 = context.getString(ResourceHelper.getStringId("new_document_2003"));
        final String newSheetLabel1 = context.getString(ResourceHelper.getStringId("new_spreadsheet_2007"));
        final String newSheetLabel2 = context.getString(ResourceHelper.getStringId("new_spreadsheet_2003"));
        final String newSlideLabel1 = context.getString(ResourceHelper.getStringId("new_presentation_2007"));
        final String newSlideLabel2 = context.getString(ResourceHelper.getStringId("new_presentation_2003"));

        // The order of this array is the order of the items in the dialog.
        String[] documentTypesArray = {newDocumentLabel1, newDocumentLabel2, newSheetLabel1, newSheetLabel2, newSlideLabel1, newSlideLabel2};
        return documentTypesArray;
    }

}
