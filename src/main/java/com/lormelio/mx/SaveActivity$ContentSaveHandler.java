package com.lormelio.mx;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.exceptions.MxServerException;

import java.util.concurrent.CancellationException;

/**
 * Runs the save of every file in turn. One instance serves the whole batch, so overwrite and
 * responseListener carry over from one file to the next.
 */
class SaveActivity$ContentSaveHandler {

    ProgressBarDialog progressDialog;

    /**
     * Applies only to the current file. It is kept on retry, set by overwrite, and reset to false
     * after a success or a skip.
     */
    boolean overwrite;

    MxResponseListener<Uri> responseListener;

    final SaveActivity activity;

    public SaveActivity$ContentSaveHandler(final SaveActivity activity) {
        this.activity = activity;
        overwrite = false;
        responseListener = new MxResponseListener<Uri>() {
            @Override
            public void handleError(Exception e) {
                progressDialog.dismiss();

                // A cancelled save finishes without setting a result, so the caller gets the
                // default RESULT_CANCELED.
                if (e instanceof CancellationException) {
                    activity.finish();

                } else {
                    Log.e(SaveActivity.TAG, "Error saving.", e);

                    // A credentials error ends the whole batch with code 3 once the dialog is
                    // dismissed.
                    if ((e instanceof MxServerException)
                            && ((MxServerException) e).isEcomCredentialsError()) {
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
                        // True when another file follows the current one. With 3 files, index 1
                        // gives true and index 2 gives false.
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

                                    @Override
                                    public void skip() {
                                        // Moves on without saving this file. Skipping the last
                                        // file still ends with RESULT_OK.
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

                // Advances to the next file, or ends with RESULT_OK after the last one.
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
        new SaveActivity$ContentSaveHandler$1SaveContent(this, uri, overwrite).execute();
    }

}
