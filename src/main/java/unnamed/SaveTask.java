package unnamed;

import android.content.Context;
import android.net.Uri;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.io.File;

/**
 * Copies an attachment into its file on the save thread, then closes the progress dialog and
 * reports the result through the dialog's handler (message 49: the file it was saved to, or
 * "file_wasnt_saved").
 */
final class SaveTask implements Runnable {
    private final AttachmentSaveDialog owner;
    private final String path;
    private final Uri uri;
    private final Context context;
    private final File file;

    SaveTask(AttachmentSaveDialog owner, String path, Uri uri, Context context, File file) {
        this.owner = owner;
        this.path = path;
        this.uri = uri;
        this.context = context;
        this.file = file;
    }

    @Override
    public final void run() {
        boolean saved = false;
        try {
            saved = FileStorageUtils.copyUriToFile(file, uri, context);
        } catch (Exception e) {
            Log.error("Saving the attachment failed", e);
        }
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        if (saved) {
            FileStorageUtils.updateMediaStore(context, file);
            owner.notifyResult(ResourceHelper.getStringId("file_saved_to"), path);
        } else {
            owner.notifyResult(ResourceHelper.getStringId("file_wasnt_saved"), null);
        }
    }
}
