/*
 * Confirms and runs the deletion of a list of MxFile objects passed in an intent extra, then
 * returns the deleted files to the launching activity. startForResult packs the array into the
 * extra. onCreate unpacks it and asks for confirmation. On OK, it opens a progress dialog and
 * hands the files to the application's engine, together with a response listener and a
 * DeleteProgress. DeleteProgress relays engine progress to that dialog and tracks the file being
 * handled, which the final error message reuses. The decline, back, cancellation, error and
 * success paths in onCreate each end by calling finish().
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.engine.RecoverableError;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

public class DeleteActivity extends Activity {
    /**
     * Key used both for the incoming file list and for the list of deleted files returned in the
     * result intent.
     */
    public static final String EXTRA_KEY_FILES = "files";
    static final String TAG = DeleteActivity.class.getSimpleName();
    /**
     * Also read by DeleteProgress.signalError, where its length decides whether a Skip button is
     * offered.
     */
    MxFile[] selectedFiles;
    /**
     * Created on confirmation and shared with the response listener, so a final error can name the
     * last file the engine reported.
     */
    DeleteProgress progress;

    /**
     * Returning false keeps the search key from launching search while this activity is up.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }


    /**
     * The array is wrapped in an ArrayList so it travels through the Serializable extra; onCreate
     * casts it back to ArrayList on the way out.
     */
    public static void startForResult(Activity parent, MxFile[] selectedFiles, int requestCode) {
        Intent i = new Intent(parent, DeleteActivity.class);

        i.putExtra(EXTRA_KEY_FILES, new ArrayList<MxFile>(Arrays.asList(selectedFiles)));

        parent.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedFiles = null;

        ArrayList<MxFile> filesList = (ArrayList<MxFile>) getIntent().getSerializableExtra(EXTRA_KEY_FILES);

        // With a missing or empty list, the activity logs and finishes without showing any dialog
        // or setting a result, so the caller gets the default cancelled result.
        if (null == filesList || filesList.size() == 0) {
            Log.e(TAG, "Must pass non-empty ArrayList<MxFile> in serializable extra " + EXTRA_KEY_FILES);

            finish();
            return;

        } else {
            selectedFiles = filesList.toArray(new MxFile[filesList.size()]);
        }

        String message;

        // One file shows its name, for example "a.txt"; three files use the plural format with the
        // count 3.
        if (selectedFiles.length == 1) {
            message = getString(R.string.dlg_deleting_single_file_format, selectedFiles[0].getName());
        } else {
            message = getString(R.string.dlg_deleting_multiple_files_format, selectedFiles.length);
        }

        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface confirmDialog, int which) {
                        // The title starts with the first file's name, and DeleteProgress.update
                        // replaces it as the engine moves on.
                        String title = getString(R.string.dlg_title_deleting_format, selectedFiles[0].getName());
                        final ProgressBarDialog dialog = new ProgressBarDialog(DeleteActivity.this);
                        dialog.setTitle(title);

                        // Built before the listener so that handleError can read getCurrentFile().
                        progress = new DeleteProgress(DeleteActivity.this, dialog, selectedFiles[0].getName());

                        MxResponseListener delCallback = new MxResponseListener() {

                            @Override
                            public void handleError(final Exception e) {
                                dialog.dismiss();

                                // A cancelled request closes the activity with no error dialog and
                                // no result.
                                if (e instanceof CancellationException) {
                                    finish();

                                } else {
                                    Log.e(TAG, "Error deleting", e);

                                    // The fallback message names progress.getCurrentFile(), the
                                    // last file reported by the engine, or the first selected file
                                    // if no update arrived.
                                    ErrorHandler.showErrorDialog(DeleteActivity.this, e, getString(R.string.error_could_not_delete_format, progress.getCurrentFile()),
                                            new DialogInterface.OnDismissListener() {

                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // Result code 3 is set only for a server credentials
                                                    // error; other errors finish without setting a
                                                    // result.
                                                    if (e instanceof MxServerException && ((MxServerException) e).isEcomCredentialsError()) {
                                                        setResult(3);
                                                    }

                                                    finish();
                                                }
                                            });

                                }
                            }

                            @Override
                            public void handleResponse(Object response) {
                                // Narrows the untyped response to the file array expected from
                                // delete and forwards it to the typed overload.
                                handleResponse((MxFile[]) response);
                            }

                            public void handleResponse(MxFile[] response) {
                                dialog.dismiss();


                                // Copied into an ArrayList so it can go back through the same
                                // Serializable extra that startForResult uses.
                                ArrayList<MxFile> deleted = new ArrayList<MxFile>(Arrays.asList(response));

                                MxFile[] args = response;

                                // Each deleted file is removed from the application clipboard, so
                                // it no longer holds entries for files that are gone.
                                for (MxFile file : args) {
                                    ((MxApplication) getApplication()).getClipboard().remove(file);
                                }

                                Intent intent = new Intent();

                                intent.putExtra(EXTRA_KEY_FILES, deleted);

                                setResult(RESULT_OK, intent);

                                finish();
                            }

                        };

                        // The dialog is shown before the request starts, so progress updates land
                        // on a visible dialog.
                        dialog.show();

                        final MxEngine.Request req = ((MxApplication) getApplication()).getEngine().delete(selectedFiles, delCallback, progress);

                        // This listener needs req, so it can only be attached after delete
                        // returns; pressing back on the progress dialog cancels the engine
                        // request.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                req.cancel();
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnKeyListener(Util.getSearchConsumeKeyListener())
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    // Backing out of the confirmation behaves like pressing Cancel.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Passes engine progress callbacks to the progress dialog and turns recoverable errors into a
     * Skip, Retry or Cancel prompt whose choice goes back to the engine.
     */
    static class DeleteProgress
    implements ProgressListener {
        private final ProgressBarDialog progressDialog;
        private DeleteActivity activity;
        /**
         * Starts as the first selected file's name and is overwritten on each update, so it always
         * holds the latest reported name.
         */
        private String currentFile;

        public DeleteProgress(DeleteActivity activity, ProgressBarDialog progressDialog, String currentFile) {
            this.activity = activity;
            this.progressDialog = progressDialog;
            this.currentFile = currentFile;
        }

        public String getCurrentFile() {
            return this.currentFile;
        }

        /**
         * For example, an amount of 2 with a maximum of 5 sets the title to the file name, formats
         * the message with 2 and 5, and moves the bar to 2.
         */
        @Override
        public void update(String fileName, long amount) {
            this.currentFile = fileName;
            String title = this.activity.getString(R.string.dlg_title_deleting_format, fileName);
            this.progressDialog.setTitle(title);
            Object[] items = new Object[]{amount, this.progressDialog.getMax()};
            String deletedMsg = this.activity.getString(R.string.progress_deleting_format, items);
            this.progressDialog.setMessage(deletedMsg);
            this.progressDialog.setProgress((int) amount);
        }

        @Override
        public void update(String fileName, long totalAmount, long amount) {
            this.update(fileName, totalAmount);
        }

        /**
         * update reads getMax back for its message, so the total it shows comes from the most
         * recent init call.
         */
        @Override
        public void init(long maxVal) {
            this.progressDialog.setMax((int) maxVal);
        }

        /**
         * Prompts the user and answers the engine through the RecoverableError's skip, retry or
         * cancel.
         */
        @Override
        public void signalError(final RecoverableError e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.dlg_title_generic_error);
            String errMsg = String.format(this.activity.getString(R.string.error_could_not_delete_format), new Object[]{this.currentFile});
            builder.setMessage(ErrorHandler.getErrorMessage(this.activity, e.getException(), errMsg));
            // Skip is offered only when more than one file was selected; with a single file,
            // skipping would leave nothing to do.
            if (this.activity.selectedFiles.length > 1) {
                builder.setPositiveButton(R.string.button_skip, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        e.skip();
                    }
                });
            }
            // Retry is offered only when the underlying failure is a communication error.
            if (e.getException() instanceof MxCommException) {
                builder.setNeutralButton(R.string.button_retry, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        e.retry();
                    }
                });
            }
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    e.cancel();
                }
            });
            // Backing out of the prompt cancels the operation, the same as pressing Cancel.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener(){

                @Override
                public void onCancel(DialogInterface dialog) {
                    e.cancel();
                }
            });
            builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
            builder.show();
        }

    }
}
