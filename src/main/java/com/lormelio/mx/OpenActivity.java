/*
 * Opens one MxFile through the engine and hands the result to a viewer activity. The static
 * launcher handles one case itself: when an updates URL is given and the file's extension is
 * reserved, it shows a notice and starts nothing. Otherwise onCreate records the file in recent
 * files, starts an open request and ties the progress dialog's cancel to that request. On success
 * the engine's callback resolves a URI, fires an ACTION_VIEW intent and finishes. Errors show a
 * dialog that finishes the activity when dismissed, and onDestroy deletes any APK copied into the
 * cache.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.ArchiveUtils;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.OpenFileResult;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.MxServerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import unnamed.StreamUtils;
import unnamed.FileStorageUtils;
import unnamed.MimeTypes;
import unnamed.UpdateChecker;

public class OpenActivity extends Activity {

    static final String TAG = OpenActivity.class.getSimpleName();
    /**
     * Created in onCreate and shared by the response and error callbacks; onDestroy dismisses it
     * if it is still showing when the activity finishes.
     */
    ProgressBarDialog progressDialog;
    Context context;
    /**
     * Read from the intent in onCreate; getTempFile builds the APK copy path from this file's URI
     * and name, so resolveOpenUri and onDestroy depend on it being set.
     */
    MxFile file;

    /**
     * A null updatesUrl always launches the activity. A non-null one with a reserved extension
     * shows only the not-supported notice and returns without starting anything; any other
     * extension launches with the file and URL as extras.
     */
    public static void startActivityForResult(Activity caller, MxFile file, String updatesUrl, int requestCode) {
        boolean updateCheckDone = false;
        if (updatesUrl != null) {
            String extension = MimeTypes.getExtension(file.getName());
            if (MimeTypes.isReservedExtension(extension)) {
                UpdateChecker.showCheckUpdatesNotSupported(false, caller);
                updateCheckDone = true;
            }
        }
        if(!updateCheckDone) {
            Intent i = new Intent(caller, OpenActivity.class);
            i.putExtra("file", file);
            i.putExtra("com.lormelio.android.UpdatesURL", updatesUrl);
            caller.startActivityForResult(i, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        file = (MxFile) getIntent().getSerializableExtra("file");
        if (file == null) {
            Log.e(TAG, "Must pass MxFile to open in serializable extra file");
            finish();
        }

        getIntent().getStringExtra("com.lormelio.android.UpdatesURL");

        // Files whose URI is itself an archive are not added to recent files.
        if (!ArchiveUtils.isArchive(file.getUri())) {
            ((MxApplication) getApplication()).getRecentFiles().add(file);
        }

        String title = getString(R.string.dlg_title_opening_file_format, file.getName());

        progressDialog = new ProgressBarDialog(OpenActivity.this);
        progressDialog.setTitle(title);

        // Runs when the open completes. The dialog is dismissed and the activity finished only
        // after the viewer starts. If resolving the URI or launching fails, showOpenError takes
        // over and the progress dialog stays until onDestroy.
        final MxResponseListener responseHandler = new MxResponseListener<OpenFileResult>() {
            public void handleResponse(final OpenFileResult openFileResult) {
                MxFile openedFile = openFileResult.getExternalFile();
                Uri openUri;
                try {
                    openUri = resolveOpenUri(openFileResult);
                } catch (IOException e1) {
                    showOpenError(e1);
                    return;
                }

                Intent openIntent = new Intent();
                openIntent.setAction(Intent.ACTION_VIEW);

                String type = openedFile.getMimeType().toLowerCase();
                openIntent.setDataAndType(openUri, type);

                // Document types are sent by explicit class name to a dispatcher activity inside
                // this package, with a flag extra set, instead of to whatever app matches the
                // intent.
                if (MimeTypes.isDocument(type)) {
                    openIntent.putExtra("register_do_not_show", true);
                    openIntent.setClassName(getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
                }
                // The save-to target and the modification time, formatted with the device's medium
                // date and time formats, go along as extras. The folder name is added only when
                // the result has one.
                openIntent.putExtra("com.lormelio.mx.saveToUri", openFileResult.getSaveTo());
                openIntent.putExtra("last_modified", openedFile.getModifiedString(
                        DateFormat.getMediumDateFormat(context),
                        DateFormat.getTimeFormat(context)));

                if (openFileResult.getSaveToFolderName() != null) {
                    openIntent.putExtra("com.lormelio.mx.saveToFolderName",
                            openFileResult.getSaveToFolderName());
                }

                // When no activity handles the URI and type, the error dialog finishes the
                // activity on dismissal.
                try {
                    startActivity(openIntent);
                } catch (ActivityNotFoundException e1) {
                    showOpenError(e1);
                    return;
                }

                progressDialog.dismiss();

                OpenActivity.this.finish();
            }

            // Cancellation from the dialog's cancel listener just finishes. A
            // FileNotFoundException also removes the file's URI from recent files before the error
            // is logged and shown.
            public void handleError(Exception e) {
                progressDialog.dismiss();
                if (e instanceof CancellationException) {
                    OpenActivity.this.finish();
                } else {
                    if (e instanceof FileNotFoundException) {
                        ((MxApplication) getApplication()).getRecentFiles().remove(file.getUri());
                    }
                    Log.e(TAG, "Error opening file", e);
                    showOpenError(e);
                }
            }
        };

        FileProgressListener progressHandler = new FileProgressListener(this,
                progressDialog,
                R.string.dlg_title_opening_file_format,
                R.string.progress_format,
                R.string.error_could_not_open_file,
                R.string.progress_format_indeterminate, null);

        // The progress dialog appears only for non-file URIs or entries inside an archive. A plain
        // local file: URI opens without showing it.
        if (!"file".equals(file.getUri().getScheme()) || ArchiveUtils.isArchiveEntry(file.getUri())) {
            progressDialog.show();
        }
        final MxEngine.Request openReq =
                ((MxApplication)getApplication()).getEngine().openFile(file, responseHandler, progressHandler);

        // The listener is attached after the request exists. Cancelling the dialog, by back or by
        // its Cancel button, then cancels this open request.
        progressDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                openReq.cancel();
            }
            
        });
    }

    // Shows the error and finishes the activity once the dialog is dismissed
    private void showOpenError(final Exception e) {
        // On dismissal, a server exception whose isEcomCredentialsError is true sets result code 3
        // before finishing. Other errors finish with whatever result is already set.
        ErrorHandler.showErrorDialog(this, e, getString(R.string.error_could_not_open_file), new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (e instanceof MxServerException) {
                    MxServerException e1Server = (MxServerException) e;
                    if (e1Server.isEcomCredentialsError()) {
                        OpenActivity.this.setResult(3);
                    }
                }
                OpenActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when the activity is really finishing, not when it is destroyed to be
        // recreated. The copied APK is deleted first, then its per-file folder, which is then
        // empty.
        if (isFinishing()) {
            File tempFile = getTempFile();
            if (tempFile.exists()) {
                tempFile.delete();
                File directory = tempFile.getParentFile();
                directory.delete();
            }
            
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search UI from opening over this activity.
        return false;
    }

    /**
     * Chooses the URI the viewer gets. For a local original it first tries a media URI found by
     * path. Otherwise it uses the engine's external URI, except for APKs: a local APK keeps its
     * file: URI, and any other is copied into the cache and returned as a file: URI. Throws
     * IOException if the folder cannot be made or the copy fails.
     */
    final Uri resolveOpenUri(OpenFileResult openFileResult) throws IOException {
        MxFile openedFile = openFileResult.getExternalFile();
        String type = openedFile.getMimeType();

        Uri openUri = openedFile.getUri();
        Uri originalUri = openFileResult.getOriginalFile().getUri();
        if ("file".equals(originalUri.getScheme())) {
            // file (in filesystem) should be viewed from it self
            Uri mediaUri = FileStorageUtils.findMediaUri(this, originalUri.getPath());
            if (mediaUri != null) {
                return mediaUri;
            }
        }
        if (type.equalsIgnoreCase("application/vnd.android.package-archive")) {
            if (originalUri.getScheme().equals("file")) {
                openUri = originalUri;
            } else {
                File destinationFile = getTempFile();
                
                File directory = destinationFile.getParentFile();
                // mkdirs returns false when the folder already exists, so the error is raised only
                // if it is still not a directory afterwards.
                if (!destinationFile.getParentFile().mkdirs() && !directory.isDirectory()) {
                    throw new IOException("Could not create directory " + directory);
                }
                
                InputStream srcStream = null;
                FileOutputStream dstStream = null;
                try {
                    srcStream = getContentResolver().openInputStream(openUri);
                    dstStream = new FileOutputStream(destinationFile);
                    // Copies in 8 KB chunks until read returns -1. The finally block closes both
                    // streams even when opening, reading or writing throws.
                    byte[] buffer = new byte[8192];
                    int cnt;
                    while ((cnt=srcStream.read(buffer))!=-1) {
                        dstStream.write(buffer, 0, cnt);
                    }
                } finally {
                    StreamUtils.closeOutputStream(dstStream);
                    StreamUtils.closeInputStream(srcStream);
                }
                
                // The installer reads the package from the app's cache folder by path
                directory.setExecutable(true, false);
                destinationFile.setReadable(true, false);
                openUri = Uri.fromFile(destinationFile);
            }
        }
        return openUri;
    }

    /**
     * The folder name carries the URI-encoded source URI, so each source gets its own folder.
     * Uri.encode escapes slashes and colons, so they do not create nested folders. The file keeps
     * the display name.
     */
    private File getTempFile() {
        return new File(new File(getCacheDir(), ".mx-temp-apk-" + Uri.encode(file.getUri().toString())), file.getName());
    }
}
