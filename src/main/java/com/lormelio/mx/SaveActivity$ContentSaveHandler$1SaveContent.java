package com.lormelio.mx;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.qo.android.R;
import com.lormelio.mx.engine.ContentInfoHelper;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.MxEngine;

import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.BackgroundTask;

/**
 * Saves one file. The size is read in the background, then the stream is opened and the file is
 * created at the destination.
 */
class SaveActivity$ContentSaveHandler$1SaveContent extends BackgroundTask<Void, Void, Long> {
    private final Uri uri;
    private final String contentName;
    private ProgressDialog progressDialog;
    private boolean overwrite;

    final SaveActivity$ContentSaveHandler handler;

    public SaveActivity$ContentSaveHandler$1SaveContent(SaveActivity$ContentSaveHandler handler,
                                                        Uri uri, boolean overwrite) {
        this.handler = handler;
        this.overwrite = overwrite;
        this.uri = uri;
        // Runs on the caller's thread. It shows an indeterminate dialog at once and prepares the
        // progress dialog shown after the size is known.
        contentName = ContentInfoHelper.getContentName(handler.activity.getContentResolver(), this.uri);

        String progressTitle = handler.activity.getString(R.string.dlg_saving_file_format, contentName);
        handler.progressDialog = new ProgressBarDialog(handler.activity);
        handler.progressDialog.setTitle(progressTitle);
        progressDialog = ProgressDialog.show(handler.activity, null, handler.activity.getString(R.string.progress_message_save_getting_file_info), true, false);
    }

    @Override
    protected Long doInBackground(final Void... params) {
        return ContentInfoHelper.getContentSize(handler.activity.getContentResolver(), uri);
    }

    @Override
    protected void onPostExecute(Long size) {
        progressDialog.dismiss();

        // The info dialog is replaced by the handler's progress bar dialog for the upload.
        handler.progressDialog.show();

        InputStream stream;
        try {
            stream = handler.activity.getContentResolver().openInputStream(uri);

        } catch (FileNotFoundException e) {
            // An open failure goes through the same listener as an upload error, so retry and skip
            // still apply.
            handler.responseListener.handleError(e);
            return;
        }

        final MxEngine.Request request = ((MxApplication) handler.activity.getApplication()).getEngine().createFile(
                handler.activity.destination, new FileInfo(contentName,
                ContentInfoHelper.getContentType(handler.activity.getContentResolver(), uri, contentName),
                null, size), stream, overwrite,
                new FileProgressListener(handler.activity, handler.progressDialog, R.string.dlg_saving_file_format,
                        R.string.progress_format, R.string.error_save_could_not_save, null), handler.responseListener);

        // Cancelling the progress dialog cancels the upload and ends the activity. It is set only
        // after createFile has returned the request.
        handler.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                request.cancel();
                handler.activity.finish();
            }
        });
    }
}
