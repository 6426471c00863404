/*
 * Builds a save-as dialog from an inflated layout that is pre-filled with the current file's
 * folder and base name, while the extension is kept aside. saveFile reads the edited folder and
 * name back through getFullPath, refuses an existing read-only target with a message, and
 * otherwise dismisses the dialog and hands the full path to the StringCallback. Two static helpers
 * stand apart from the dialog: one picks a print manager class by reflection from the calling
 * activity's class name, and one reports whether a printing service is available.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.io.File;

/**
 * Dialog to receive file name and path from user
 *
 */
public final class SaveAsDialog {

    /**
     * The Callback to trigger after user interacts with the dialog
     */
    private StringCallback saver;
    
    /**
     * The dialog itself
     */
    public Dialog dialog;

    /**
     * The file name
     */
    public String fileName;
    
    /**
     * File extension
     */
    private String fileExtension;
    
    /**
     * The context
     */
    public Context context;

    public boolean readOnly;

    /**
     * @param context
     *            The context to display the dialog
     * @param actionWhenFileNameSet
     *            Set the callback to trigger when the user interacts with the
     *            dialog
     * @param saveAs
     *            The current file uri
     * @param readOnly
     *            Whether the file is read only
     */
    public SaveAsDialog(Context context, StringCallback actionWhenFileNameSet, Uri saveAs,
        boolean readOnly) {

        this.saver = actionWhenFileNameSet;
        this.context = context;
        this.readOnly = readOnly;

        LayoutInflater inflater = LayoutInflater.from(context);
        View ll = inflater.inflate(ResourceHelper.getLayoutId("dlg_save_as"), null);
        // The folder keeps its trailing separator, so /sdcard/docs/report.xls gives /sdcard/docs/,
        // which is shown through toExternalPath.
        String path = saveAs.getPath().substring(0, saveAs.getPath().lastIndexOf(File.separator) + 1);
        ((EditText)ll.findViewById(ResourceHelper.getViewId("file_path")))
                .setText(FileStorageUtils.toExternalPath(path));
        EditText name = ((EditText)ll.findViewById(ResourceHelper.getViewId("file_name")));
        // Only the base name is editable; the extension is held in a field and appended back by
        // getFullPath.
        fileExtension = FileStorageUtils.getExtension(saveAs.getLastPathSegment());
        fileName = FileStorageUtils.getBaseName(saveAs.getLastPathSegment());
        name.setText(fileName);

        // The HTC variant is built without a positive button, while the other adds a Save button
        // with a null listener.
        if (FeatureFlags.hasHTCAlertDialog) {
            dialog = AlertDialogBuilder.create(context).setTitle(ResourceHelper.getStringId("save_as"))
                    .setView(ll).build();
        }
        else {

            dialog = AlertDialogBuilder.create(context).setTitle(ResourceHelper.getStringId("save_as"))
                    .setView(ll).setPositiveButton(ResourceHelper.getStringId("save"), null).build();
        }
    }
    
    /**
     * This leaves dialog, context and saver null, so getFullPath and saveFile need an instance
     * built by the other constructor.
     */
    public SaveAsDialog(){       
    }
    public static TextContent createPrintManager(Activity context) {
        
        TextContent printManager = null;
        try{
            String name;
            // For a null context no manager is created and null is returned.
            if (context == null) {
                name = "null";
            }
            else {
                name = context.getClass().getSimpleName();
            }
    
            // The simple class name picks the kind: Quickword, Quickpoint and Quicksheet each load
            // their matching PrintManager by reflection, and any other name leaves null.
            switch (name.equals("Quickword") ? DocumentKind.QW :
                    name.equals("Quickpoint") ? DocumentKind.QP :
                    name.equals("Quicksheet") ? DocumentKind.QS : DocumentKind.UNKNOWN) {
                case QW:
                    printManager = (TextContent) Class.forName("com.qo.android.printing.quickword.PrintManager").newInstance();
                    break;
                case QP:
                    printManager = (TextContent) Class.forName("com.qo.android.printing.quickpoint.PrintManager").newInstance();
                    break;
                case QS:
                    printManager = (TextContent) Class.forName("com.qo.android.printing.quicksheet.PrintManager").newInstance();
                    break;
                default:
                    printManager = null;
                    break;
            }
    
            // An activity whose full class name contains RenderScreen gets the quickpdf manager
            // instead of the switch result.
            if (context.getClass().getName().contains("RenderScreen")) {
                printManager = (TextContent) Class.forName("com.qo.android.printing.quickpdf.PrintManager").newInstance();
            }
        }
        catch (Exception e){            
            // Reflection failures are logged and leave printManager null.
            Log.error("Can't create print manager: ", e);
        }

        if (printManager == null) {
            Log.error("Print manager not available!");
        }
        return printManager;
    }
    
    /**
     * Get the file name from the dialog and perform save actions
     * @param obj The dialog to get path from
     */
    public static void saveFile(SaveAsDialog obj) {
        AlertDialogBuilder.setWindowFlags(obj.dialog.getWindow());
        String path = obj.getFullPath();
        
        File file = new File(path);
        // A path that exists but cannot be written keeps the dialog open and shows the read-only
        // message with the path on a second line; a file that does not exist yet goes on to be
        // saved.
        if (file.exists() && !file.canWrite()) {

            // action when file is read only
            StringBuilder msg = new StringBuilder(obj.context.getResources().
                    getString(ResourceHelper.getStringId("file_is_read_only")));
            msg.append("\n");
            msg.append(path);

                AlertDialogBuilder.create(obj.context)
                        .setMessage(msg)
                        .setNeutralButton(android.R.string.ok, null)
                        .build().show();
        }
        else {
            // saving file
            obj.dialog.dismiss();
            // The dialog is dismissed before the callback receives the context and the full path.
            obj.saver.onResult(obj.context, path);
        }
    }

    /**
     * @return Path/Filename from the dialog
     */
    public final String getFullPath() {

        // Both fields are read back from the built dialog, and the name is trimmed, so a name
        // typed as ' report ' becomes 'report' before folder, name and extension are joined.
        String saveAsFileName = ((TextView)dialog.findViewById(ResourceHelper.getViewId("file_name")))
                .getText().toString().trim();

        return FileStorageUtils.toInternalPath(((TextView)dialog.findViewById(ResourceHelper.getViewId("file_path")))
                .getText().toString()) + saveAsFileName + fileExtension;
    }
    
    public static boolean isPrintingAvailable(Context context){
        // The first printing flag returns true outright; the second needs at least one activity
        // that resolves the mobile print intent action; with neither flag the result is false.
        if(FeatureFlags.hasHPNemeaPrinting){
            return true;
        }else if(FeatureFlags.hasSamsungPrinting){
            Intent printIntent = new Intent();
            printIntent.setAction("com.sec.android.app.mobileprint.PRINT");
            return !context.getPackageManager().queryIntentActivities(printIntent, 0).isEmpty();
        }
        return false;
    }
}
