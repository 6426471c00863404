/*
 * Saves the open document to a temp file in the external temp directory, after checking that
 * external storage exists and has at least 50000 bytes free. If the document is not flagged as
 * modified, it then picks a destination URI and either calls activity.startSaveAs or launches an
 * external save activity for a result. Any failure dismisses the saving dialog, deletes the temp
 * file and posts message 35 to the activity's handler with the id of an error string.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.os.StatFs;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

import java.io.File;
import java.io.IOException;

public final class OfficeSaveFileTask extends AsyncTask
{
    private OfficeActivity activity;

    private boolean saveInPlace;

    /**
     * Constructor
     * 
     * @param activity
     *            The activity
     * @param isSaveAs
     *            True if the save action is a save as one
     */
    public OfficeSaveFileTask(OfficeActivity activity, boolean isSaveAs)
    {
        this.activity = activity;
        // This flag chooses the hand-off at the end. When it is true, startSaveAs is called. When
        // it is false, the external save activity is started, and a saveToUri intent extra may
        // replace the destination.
        this.saveInPlace = isSaveAs;
    }

    @Override
    public final void execute()
    {
        String externalTempDir = StorageHelper.getExternalTempDir();

        String fileName = FileStorageUtils.sanitizeFileName(activity.documentName);

        File saveFile = new File(externalTempDir, fileName);

        try
        {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

            // The cast to long comes before the multiplication to avoid int overflow. For example,
            // 1,000,000 blocks × 4096 bytes is 4,096,000,000, which is above the int maximum of
            // 2,147,483,647.
            long bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();

            // A block count of zero or less is treated as no SD card. It leads to SdCardException
            // and then the "sdcard_not_available" message.
            if (stat.getBlockCount() <= 0)
            {
                Log.error("ERROR saving: no SD Card");
                throw new SdCardException("No SDCard.");
            }

            // Below 50000 free bytes, IoWrappedException is thrown, which maps to the
            // "save_not_enough_memory" message in the catch below.
            if (bytesAvailable < 50000)
            {
                Log.error("ERROR by save");
                throw new IoWrappedException("Temp file is empty.");
            }

            // toLocalFile may return a different file. From here on, the returned file is the one
            // checked, sent as source and deleted on failure.
            saveFile = activity.toLocalFile(saveFile);

            if (saveFile.length() == 0)
            {
                Log.error(" ERROR file length==0");

                throw new IoWrappedException("Temp file is empty.");
            }

            // On success the dialog is dismissed here. On failure the catch blocks dismiss it
            // instead.
            activity.savingDialog.dismiss();

            // When documentModified is true, execute ends here, after writing the file and closing
            // the dialog.
            if (!activity.documentModified)
            {
                String sourceUri = Uri.fromFile(saveFile).toString();

                String destinationUri = activity.documentUri.toString();

                // A content URI that toLormelioUri does not claim cannot be written back, so a
                // default file location is used instead.
                if (FileStorageUtils.isContentUri(destinationUri)
                        && !AttachmentNameResolver.isLormelioUri(activity.documentUri))
                {
                    /*
                     * since we received a URI that doesn't represent a file,
                     * we will set a default save location for the current file
                     */
                    File defaultFileLocation = activity.menuItemAction.getAppFile(activity.documentName);

                    destinationUri = Uri.fromFile(defaultFileLocation).toString();
                }
                else if (!saveInPlace)
                {
                    Parcelable uriValue = activity.getIntent().getParcelableExtra(
                            "com.lormelio.mx.saveToUri");

                    // An extra that is absent or whose text is empty leaves the destination as the
                    // document's own URI.
                    if (uriValue != null && !uriValue.toString().equals(""))
                    {
                        destinationUri = uriValue.toString();
                    }
                }

                if (saveInPlace)
                {
                    activity.startSaveAs(destinationUri, sourceUri);
                }
                else
                {
                    Intent intent = new Intent();
                    // FeatureFlags.hasMXInternal decides whether SaveFileActivity is looked up in
                    // this app's own package or in the external package.
                    intent.setClassName(FeatureFlags.hasMXInternal ? activity.getPackageName() : "com.lormelio.mx",
                            "com.lormelio.mx.SaveFileActivity");
                    intent.putExtra("com.lormelio.android.DestinationUri", destinationUri);
                    intent.putExtra("com.lormelio.android.DestinationMimeType", activity.getIntent().getType());
                    intent.putExtra("com.lormelio.android.SourceUri", sourceUri);
                    // The outcome comes back to the activity's result callback under request code
                    // 5.
                    activity.startActivityForResult(intent, 5);
                }
            }
        }
        catch (Exception e)
        {
            Log.error(e);

            if (activity.savingDialog != null)
            {
                activity.savingDialog.dismiss();
            }

            if (saveFile != null)
            {
                // Deletes whichever file saveFile last referred to: the temp path, or the file
                // returned by toLocalFile.
                saveFile.delete();
            }

            Message m = new Message();
            m.what = 35;

            // IoWrappedException is tested before the other cases and is grouped with IOException,
            // so both report lack of memory. Any other Exception reports the generic
            // "file_wasnt_saved" message.
            if ((e instanceof IoWrappedException) || (e instanceof IOException))
            {
                m.arg1 = ResourceHelper.getStringId("save_not_enough_memory");
            }
            else if (e instanceof SdCardException)
            {
                m.arg1 = ResourceHelper.getStringId("sdcard_not_available");
            }
            else
            {
                m.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
            }

            activity.getHandler().sendMessage(m);
        }
        catch (Throwable e)
        {
            // Only Errors reach this block, since every Exception is caught above. They always
            // report "file_wasnt_saved".
            if (activity.savingDialog != null)
            {
                activity.savingDialog.dismiss();
            }

            if (saveFile != null)
            {
                saveFile.delete();
            }

            Message m = new Message();
            m.what = 35;
            m.arg1 = ResourceHelper.getStringId("file_wasnt_saved");

            // This path reads the handler field directly and posts only when it is set. The
            // Exception path uses getHandler() instead.
            if (activity.handler != null)
            {
                activity.handler.sendMessage(m);
            }
            Log.error(e);
        }
    }
}
