/*
 * Saves a presentation through a SlideCollection callback and reports the outcome to the activity
 * handler. saveDocument must run first: it stores the callback, picks the target (a chosen folder,
 * an app file for content URIs, a save-as dialog for read-only files, or the original path), then
 * saveFileAndNotify writes, renames and posts a success or failure message. Interaction with the
 * presentation is off for the whole save.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.logger.Log;

import java.io.File;
import java.io.IOException;

public final class PresentationSaveHandler extends DocumentActions {
    private SlideCollection saveCallback;
    private Quickpoint presentation;

    public PresentationSaveHandler(Context context) {
        super(context);
        this.presentation = (Quickpoint) context;
    }

    // Saves to a temporary "~" file first, then renames it over the target
    private void saveFileAndNotify(Uri uri, String name) {
        File file = null;
        try {
            String baseDir = new File(uri.getPath()).getParent();
            // Every ".ppt" in the name gains a "~"; a name without ".ppt" leaves the temporary
            // file equal to the target, so the save writes straight onto it.
            file = new File(baseDir, name.replace(".ppt", "~.ppt"));
            this.saveCallback.save(file.getAbsolutePath());
            // A failed rename is turned into an exception so the failure branch below cleans up
            // and reports.
            if (!file.renameTo(new File(baseDir, name))) {
                throw new IOException("Rename failed: " + file.getAbsolutePath());
            }
            // The document is marked unmodified only after the write and rename.
            this.saveCallback.setModified(false);
            // The success message carries the path from StorageFile; no message is sent if the
            // activity has no handler.
            String path = new StorageFile(uri.getPath()).getPath();
            Handler mHandler = ((OfficeActivity) this.context).getHandler();
            if (mHandler != null) {
                Message message = new Message();
                message.what = 38;
                message.obj = path;
                mHandler.sendMessage(message);
            }
        } catch (Throwable th) {
            // Any Throwable from saving, renaming or messaging ends here, so the caller never sees
            // an exception.
            Log.error(th);
            // The partial file is deleted only when its name differs from the target, so a direct
            // write is never removed.
            if (file != null && !file.getName().equals(name)) {
                file.delete();
            }
            Handler mHandler2 = ((OfficeActivity) this.context).getHandler();
            if (mHandler2 != null) {
                // The failure message carries the localized "file_wasnt_saved" text.
                String str = this.context.getString(ResourceHelper.getStringId("file_wasnt_saved"));
                Message message2 = new Message();
                message2.what = 55;
                message2.obj = str;
                mHandler2.sendMessage(message2);
            }
        }
    }

    @Override
    public final void showInfoDialog(Activity act, String initialDir) {
        NewPresentationDialog dialog = new NewPresentationDialog(act, this, initialDir);
        // With the feature flag on, the dialog is never shown and the second option opens at once.
        if (FeatureFlags.hasHTCOnly1997NewFiles) {
            dialog.openDocument(this.context.getString(ResourceHelper.getStringId("new_presentation_2003")));
        } else {
            dialog.dialog.show();
        }
    }

    public final void saveDocument(Uri uri, StorageFile file, SlideCollection callback, String name, String initialLocation) {
        // Interaction is turned off while saving; saveFileAndNotify catches everything, so the
        // save branches reach the re-enable below.
        this.presentation.setInteractive(false);
        // saveFileAndNotify reads this callback, so it must be set before any branch runs.
        this.saveCallback = callback;
        if (initialLocation != null) {
            // A chosen folder gets a unique file name there, and the file part of that name, not
            // the given name, becomes the target.
            String destFileName = FileStorageUtils.uniqueFileName(initialLocation + File.separator + name);
            Uri destUri = Uri.fromFile(new File(destFileName));
            saveFileAndNotify(destUri, new File(destUri.getPath()).getName());
        } else if (FileStorageUtils.isContentUri(uri.toString())) {
            saveFileAndNotify(getAppFileUri(name), name);
        } else if (isReadOnly(file)) {
            // A read-only file hands off to the save-as dialog and nothing is written here.
            showSaveAsDialog(uri, name, initialLocation);
        } else {
            saveFileAndNotify(uri, name);
        }
        this.presentation.setInteractive(true);
    }
}
