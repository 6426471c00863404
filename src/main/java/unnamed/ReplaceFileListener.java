/*
 * On a click, dismisses the dialog, then has the owning AttachmentSaveDialog save from the URI to
 * the file, with the context and values fixed at construction.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;

/**
 * OK on "replace the file?": the attachment is saved over the existing file.
 */
final class ReplaceFileListener implements DialogInterface.OnClickListener {
    private final AttachmentSaveDialog owner;
    private final Context context;
    private final Uri uri;
    private final File file;

    ReplaceFileListener(AttachmentSaveDialog owner, Context context, Uri uri, File file) {
        this.owner = owner;
        this.context = context;
        this.uri = uri;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Which button was pressed is not checked, so any button this listener is attached to
        // starts the save.
        owner.startSave(context, uri, file);
    }
}
