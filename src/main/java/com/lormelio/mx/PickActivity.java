/*
 * Opens several MxFiles through the engine and returns their resulting URIs to the caller instead
 * of viewing them. The launcher wraps the array in an ArrayList extra. onCreate rejects a missing
 * or empty list, records each file in recent files, shows one progress dialog and starts one open
 * request per file. A shared listener collects each result's URI; when the count of results equals
 * the file count, it returns RESULT_OK with all URIs plus the data, type and save-to extras of the
 * last result. Errors return RESULT_CANCELED, or code 3 for a server credentials error, after
 * their dialog.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.OpenFileResult;
import com.lormelio.mx.exceptions.MxServerException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

public class PickActivity extends Activity {
    static final String TAG = PickActivity.class.getSimpleName();
    MxFile[] files;

    /**
     * The array is copied into an ArrayList, which is Serializable, and onCreate reads it back
     * with getSerializableExtra.
     */
    public static void startActivityForResult(Activity caller, MxFile[] files, int requestCode) {
        Intent i = new Intent(caller, PickActivity.class);
        i.putExtra("files", new ArrayList<MxFile>(Arrays.asList(files)));

        caller.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        files = null;
        ArrayList<Serializable> filesList = (ArrayList<Serializable>) getIntent().getSerializableExtra("files");
        // A null or empty list finishes with no result set, and the return skips the rest of
        // setup.
        if ((filesList == null) || (filesList.size() == 0)) {
            Log.e(TAG, "Must pass non-empty ArrayList<MxFile> in serializable extra files");
            finish();
            return;
        } else {
            files = new MxFile[filesList.size()];
            // toArray fills the presized array and returns it, so files holds the list's elements
            // in list order.
            files = filesList.toArray(files);
        }

        for (MxFile file : files) {
            ((MxApplication) getApplication()).getRecentFiles().add(file);
        }

        String title = getString(R.string.dlg_title_opening_files);

        final ProgressBarDialog progressDialog = new ProgressBarDialog(this);
        progressDialog.setTitle(title);

        // Shared by every request; each success appends one URI, so its size counts finished
        // opens.
        final ArrayList<String> outputUriList = new ArrayList<String>();
        final MxResponseListener responseListener = new MxResponseListener<OpenFileResult>() {
            public void handleResponse(OpenFileResult openFileResult) {
                Uri outputUri = openFileResult.getExternalFile().getUri();
                outputUriList.add(outputUri.toString());

                // Example: with three files, the first two responses only append. The third builds
                // the result. The URIs are in completion order, and the data, type and save-to
                // extras come from whichever response arrived last.
                if (files.length == outputUriList.size()) {
                    Intent outputIntent = new Intent();
                    String[] outputUris = new String[outputUriList.size()];
                    outputUris = outputUriList.toArray(outputUris);
                    outputIntent.putExtra("output", outputUris);
                    outputIntent.setDataAndType(outputUri, openFileResult.getExternalFile()
                            .getMimeType().toLowerCase());
                    outputIntent.putExtra("com.lormelio.mx.saveToUri", openFileResult.getSaveTo());
                    if (openFileResult.getSaveToFolderName() != null) {
                        outputIntent.putExtra("com.lormelio.mx.saveToFolderName",
                                openFileResult.getSaveToFolderName());
                    }
                    progressDialog.dismiss();
                    PickActivity.this.setResult(RESULT_OK, outputIntent);
                    PickActivity.this.finish();
                }
            }

            public void handleError(final Exception e) {
                progressDialog.dismiss();
                // RESULT_CANCELED is set before any dialog, so finishing after cancellation or
                // dismissal reports it unless code 3 replaces it.
                PickActivity.this.setResult(RESULT_CANCELED);
                if (e instanceof CancellationException) {
                    PickActivity.this.finish();
                } else {
                    Log.e(TAG, "Error opening file", e);
                    ErrorHandler.showErrorDialog(PickActivity.this, e, getString(R.string.error_could_not_open_file), new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (e instanceof MxServerException) {
                                MxServerException e1Server = (MxServerException) e;
                                if (e1Server.isEcomCredentialsError()) {
                                    PickActivity.this.setResult(3);
                                }
                            }
                            PickActivity.this.finish();
                        }
                    });
                }
            }
        };

        FileProgressListener progressHandler = new FileProgressListener(this,
                progressDialog,
                R.string.dlg_title_opening_file_format,
                R.string.progress_format,
                R.string.error_could_not_open_file,
                R.string.progress_format_indeterminate, null);

        progressDialog.show();
        // Every request is kept in one list. Each pass of the loop sets a new cancel listener, but
        // each one walks the same list, so the one left in place cancels all requests started.
        final ArrayList<MxEngine.Request> openReqs = new ArrayList<MxEngine.Request>();
        for (MxFile file : files) {
            final MxEngine.Request openReq =
                    ((MxApplication) getApplication()).getEngine()
                            .openFile(file, responseListener, progressHandler);
            openReqs.add(openReq);

            progressDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    for (MxEngine.Request req : openReqs) {
                        req.cancel();
                    }
                }

            });
        }
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
