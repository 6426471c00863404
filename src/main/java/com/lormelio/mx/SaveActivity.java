/*
 * Saves one or more content URIs into a destination through the engine, one file at a time.
 * startActivityForResult passes the destination and the URIs as strings. onCreate parses them and
 * starts ContentSaveHandler on the first file. Each SaveContentTask measures the content in the
 * background, opens a stream and calls createFile. The handler's shared listener then advances the
 * activity's index, or on error lets the user retry, overwrite, skip or cancel, and finishes with
 * RESULT_OK once the index passes the last file.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.ContentInfoHelper;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.exceptions.MxServerException;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import unnamed.BackgroundTask;

public class SaveActivity extends Activity {
    static final String TAG = SaveActivity.class.getSimpleName();

    Uri destination;
    Uri[] files;
    /**
     * Position in files of the file currently being saved; ContentSaveHandler reads and advances
     * it directly.
     */
    int index = 0;

    public static void startActivityForResult(Activity activity, Uri destination, String[] files,
                                              int requestCode) {
        Intent intent = new Intent(activity, SaveActivity.class);
        intent.putExtra("destination", destination.toString());
        intent.putExtra("files", files);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        destination = null;
        String destString = getIntent().getStringExtra("destination");
        if (destString == null) {
            Log.e(TAG, "Must pass destination URI in String extra destination");
            finish();
            return;

        } else {
            destination = Uri.parse(destString);
        }

        files = null;
        String[] fileStrings = getIntent().getStringArrayExtra("files");
        // An empty array is rejected like a missing one because onCreate reads files[0]
        // unconditionally.
        if ((fileStrings == null) || (fileStrings.length == 0)) {
            Log.e(TAG, "Must pass non-empty array of URIs in String[] extra files");
            finish();
            return;

        } else {
            files = new Uri[fileStrings.length];
            for (int i = 0; i < fileStrings.length; i++) {
                files[i] = Uri.parse(fileStrings[i]);
                // A URI without a scheme, such as a bare path, is given the "file" scheme so the
                // content resolver can open it.
                if (files[i].getScheme() == null) {
                    files[i] = files[i].buildUpon().scheme("file").build();
                }
            }
        }

        ContentSaveHandler handler = new ContentSaveHandler(this);
        handler.saveContent(files[0], false);
    }

    @Override
    public boolean onSearchRequested() {
        // Don't allow search started while this activity is opened.
        return false;
    }

    static class ContentSaveHandler {

        /**
         * Progress-bar dialog for the current upload; each new task replaces it, and the listener
         * dismisses it on every outcome.
         */
        ProgressBarDialog progressDialog;

        /**
         * Overwrite choice carried across retries of the same file. The overwrite action sets it,
         * and success or skip reset it, so the choice never applies to the next file.
         */
        boolean overwrite;

        MxResponseListener<Uri> responseListener;

        final SaveActivity activity;

        public ContentSaveHandler(final SaveActivity activity) {
            this.activity = activity;
            overwrite = false;
            responseListener = new MxResponseListener<Uri>() {
                @Override
                public void handleError(Exception e) {
                    progressDialog.dismiss();

                    // A cancelled upload finishes without setting a result, so the caller sees the
                    // default cancelled result.
                    if (e instanceof CancellationException) {
                        activity.finish();

                    } else {
                        Log.e(SaveActivity.TAG, "Error saving.", e);

                        if ((e instanceof MxServerException)
                                && ((MxServerException) e).isEcomCredentialsError()) {
                            // A credentials error ends the whole batch with result code 3 after
                            // the error dialog is dismissed.
                            String errorString = activity.getString(R.string.error_could_not_create_folder);
                            ErrorHandler.showErrorDialog(activity, e, errorString,
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            activity.setResult(3);
                                            activity.finish();
                                        }
                                    });

                        } else {
                            String errorString = activity.getString(R.string.error_save_could_not_save);
                            // True when files remain after the current one; with 3 files this is
                            // true at index 0 and 1 and false at index 2.
                            boolean moreFiles = (activity.index < (activity.files.length - 1));
                            ErrorHandler.showRecoverableErrorDialog(activity, e, errorString,
                                    moreFiles,
                                    new ErrorHandler.RecoverableErrorActionListener() {
                                        @Override
                                        public void cancel() {
                                            activity.finish();
                                        }

                                        @Override
                                        public void overwrite() {
                                            overwrite = true;
                                            saveContent(
                                                    activity.files[activity.index], overwrite);
                                        }

                                        @Override
                                        public void retry() {
                                            saveContent(
                                                    activity.files[activity.index], overwrite);
                                        }

                                        // Skipping the last file still finishes with RESULT_OK.
                                        @Override
                                        public void skip() {
                                            overwrite = false;
                                            activity.index++;
                                            if (activity.index < activity.files.length) {
                                                saveContent(
                                                        activity.files[activity.index], overwrite);

                                            } else {
                                                activity.setResult(Activity.RESULT_OK);
                                                activity.finish();
                                            }
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void handleResponse(Uri response) {
                    progressDialog.dismiss();

                    overwrite = false;

                    // Success moves to the next file with overwrite reset; after the last one the
                    // activity returns RESULT_OK.
                    activity.index++;
                    if (activity.index < activity.files.length) {
                        saveContent(activity.files[activity.index], overwrite);

                    } else {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            };
        }

        public void saveContent(Uri uri, boolean overwrite) {
            new SaveContentTask(this, uri, overwrite).execute();
        }

        /**
         * The constructor runs on the caller's thread and shows a non-cancelable spinner while the
         * content size is looked up. It also creates the handler's progress bar but does not show
         * it yet. onPostExecute swaps the spinner for the progress bar and starts the upload.
         */
        static class SaveContentTask extends BackgroundTask<Void, Void, Long> {
            private final Uri uri;
            private final String contentName;
            /**
             * Spinner for the size lookup only, separate from the handler's progress bar.
             */
            private ProgressDialog progressDialog;
            private boolean overwrite;

            final ContentSaveHandler handler;

            public SaveContentTask(ContentSaveHandler handler,
                                   Uri uri, boolean overwrite) {
                this.handler = handler;
                this.overwrite = overwrite;
                this.uri = uri;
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

                handler.progressDialog.show();

                InputStream stream;
                try {
                    // A content URI that cannot be opened is reported through the shared listener,
                    // which dismisses the bar and shows the recoverable error dialog.
                    stream = handler.activity.getContentResolver().openInputStream(uri);

                } catch (FileNotFoundException e) {
                    handler.responseListener.handleError(e);
                    return;
                }

                final MxEngine.Request request = ((MxApplication) handler.activity.getApplication()).getEngine().createFile(
                        handler.activity.destination, new FileInfo(contentName,
                        ContentInfoHelper.getContentType(handler.activity.getContentResolver(), uri, contentName),
                        null, size), stream, overwrite,
                        new FileProgressListener(handler.activity, handler.progressDialog, R.string.dlg_saving_file_format,
                                R.string.progress_format, R.string.error_save_could_not_save, null), handler.responseListener);

                // Cancelling the progress bar cancels the engine request and closes the activity.
                handler.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        request.cancel();
                        handler.activity.finish();
                    }
                });
            }
        }
    }
}
