/*
 * Shows a rename dialog for an attachment, then saves it into the folder from
 * FileStorageUtils.getSdCardPath on a separate thread behind a modal progress dialog.
 * saveFileIfAllowed checks that the folder is writable and asks before replacing an existing file.
 * startSave builds the SaveTask thread and gives it to both the progress dialog and its cancel
 * listener. notifyResult posts the outcome to the caller's handler and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.AttachmentSaveOkListener;
import com.qo.android.dialogs.AttachmentSaveCancelListener;
import com.qo.android.dialogs.EnterHidesKeyboardListener;

import java.io.File;

public final class AttachmentSaveDialog {
    private Dialog dialog;
    public ModalProgressDialog progressDialog;
    private Thread saveThread;
    private boolean dismissed = false;
    private Handler handler = null;

    private AttachmentSaveDialog() {
    }

    public AttachmentSaveDialog(Context context, String name, String extension, Uri uri, Handler handler) {
        this.dismissed = false;
        this.handler = handler;
        this.dialog = new Dialog(context);
        this.dialog.setTitle(context.getString(ResourceHelper.getStringId("save_dlg_title")));
        this.dialog.setContentView(LayoutLoader.getLayoutId(context, "dlg_save"));
        EditText text = (EditText) this.dialog.findViewById(ResourceHelper.getViewId("new_name"));
        // With the flag set, only the base name is shown. Otherwise the extension is appended, so
        // "report" and ".pdf" show "report.pdf". The OK listener still gets both parts separately.
        if (FeatureFlags.hasRestrictionsOnRename) {
            text.setText(name);
        } else {
            text.setText(name + extension);
        }
        ((Button) this.dialog.findViewById(ResourceHelper.getViewId("ok_rename")))
                .setOnClickListener(new AttachmentSaveOkListener(this, text, extension, name, context, uri));
        Window window = this.dialog.getWindow();
        text.setOnKeyListener(new EnterHidesKeyboardListener(text, window));
        ((Button) this.dialog.findViewById(ResourceHelper.getViewId("cancel_rename")))
                .setOnClickListener(new AttachmentSaveCancelListener(this));
    }

    /**
     * Loads the adapter class by name through reflection, so it is needed only at run time. A
     * disabled flag, or any failure while loading or constructing it, ends in
     * IllegalStateException.
     */
    public static TextContent createSamsungClipboard(Context context) {
        if (!FeatureFlags.hasSamsungClipboard) {
            throw new IllegalStateException("SamsungClipboard not available for this version");
        }
        try {
            return (TextContent) Class.forName("com.qo.android.samsung.clipboard.SamsungClipboardAdapter").getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public final void dismiss() {
        this.dialog.dismiss();
        this.dismissed = true;
    }

    /**
     * Sends what 49, arg1 set to the result code and obj set to the text through the constructor's
     * handler, then dismisses the dialog.
     */
    public final void notifyResult(int i, String str) {
        Message message = new Message();
        message.what = 49;
        message.arg1 = i;
        message.obj = str;
        this.handler.sendMessage(message);
        dismiss();
    }

    public final void startSave(Context context, Uri uri, File file) {
        String path = file.getPath();
        // This method does not start the thread; the same thread object goes to
        // ModalProgressDialog and SaveCancelListener.
        this.saveThread = new Thread(new SaveTask(this, path, uri, context, file));
        Thread thread = this.saveThread;
        String string = context.getString(ResourceHelper.getStringId("saving"));
        this.progressDialog = new ModalProgressDialog(context, string, thread, true, true);
        this.progressDialog.setTitle(ResourceHelper.getStringId("app_name1"));
        this.progressDialog.setCancelListener(new SaveCancelListener(this, thread));
        this.progressDialog.show();
    }

    public final void saveToFolder(Context context, Uri uri, String str) {
        saveFileIfAllowed(str.trim(), context, uri);
    }

    public final boolean saveFileIfAllowed(String str, Context context, Uri uri) {
        String sdCardPath = FileStorageUtils.getSdCardPath(context);
        File file = new File(sdCardPath);
        // The result of mkdirs is ignored; canWrite decides, so a folder that could not be created
        // leads to the write-protected alert.
        file.mkdirs();
        if (file.canWrite()) {
            File file2 = new File(file, str);
            // For an existing file, the save waits for the replace prompt, and false is returned
            // because nothing has started yet.
            if (file2.exists()) {
                AlertDialogBuilder.builder(context).setMessage(ResourceHelper.getStringId("Do_you_want_to_replace")).setPositiveButton(android.R.string.ok, new ReplaceFileListener(this, context, uri, file2)).setNegativeButton(android.R.string.cancel, new KeepNameListener(this)).create().show();
                return false;
            }
            startSave(context, uri, file2);
            return true;
        }
        // Returns true even though no save started; only the replace prompt path returns false.
        AlertDialogBuilder.builder(context).setMessage(ResourceHelper.getStringId("folder_attachments_is_write_protected")).setPositiveButton(android.R.string.ok, new WriteProtectedListener(this)).create().show();
        return true;
    }
}
