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
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

/**
 * Asks the user to confirm deleting the files passed in the "files" extra, runs the deletion with
 * a progress dialog, and returns the deleted files to the caller.
 */
public class DeleteActivity extends Activity {
    public static final String EXTRA_KEY_FILES = "files";
    static final String TAG = DeleteActivity.class.getSimpleName();
    MxFile[] selectedFiles;
    DeleteActivity$DeleteProgress progress;

    /**
     * Returning false stops the search UI from opening over the confirmation or progress dialogs.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }


    public static void startForResult(Activity parent, MxFile[] selectedFiles, int requestCode) {
        Intent i = new Intent(parent, DeleteActivity.class);

        // The list is copied into a java.util.ArrayList because onCreate casts the serializable
        // extra to ArrayList, and the list from Arrays.asList is a different class.
        i.putExtra(EXTRA_KEY_FILES, new ArrayList<MxFile>(Arrays.asList(selectedFiles)));

        parent.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedFiles = null;

        ArrayList<MxFile> filesList = (ArrayList<MxFile>) getIntent().getSerializableExtra(EXTRA_KEY_FILES);

        // A missing or empty list ends the activity at once without setting a result, so the
        // caller sees RESULT_CANCELED. Code further down reads selectedFiles[0], so it relies on
        // this check.
        if (null == filesList || filesList.size() == 0) {
            Log.e(TAG, "Must pass non-empty ArrayList<MxFile> in serializable extra " + EXTRA_KEY_FILES);

            finish();
            return;

        } else {
            selectedFiles = filesList.toArray(new MxFile[filesList.size()]);
        }

        String message;

        // A single file is named in the message; several files are reported by count.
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
                        // The title and the progress listener start with the first file's name.
                        // DeleteProgress.update replaces that name as the engine reports each
                        // file.
                        String title = getString(R.string.dlg_title_deleting_format, selectedFiles[0].getName());
                        final ProgressBarDialog dialog = new ProgressBarDialog(DeleteActivity.this);
                        dialog.setTitle(title);

                        progress = new DeleteActivity$DeleteProgress(DeleteActivity.this, dialog, selectedFiles[0].getName());

                        MxResponseListener delCallback = new MxResponseListener() {

                            @Override
                            public void handleError(final Exception e) {
                                dialog.dismiss();

                                // A cancellation closes the activity quietly, without an error
                                // dialog.
                                if (e instanceof CancellationException) {
                                    finish();

                                } else {
                                    Log.e(TAG, "Error deleting", e);

                                    ErrorHandler.showErrorDialog(DeleteActivity.this, e, getString(R.string.error_could_not_delete_format, progress.getCurrentFile()),
                                            new DialogInterface.OnDismissListener() {

                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // Result code 3 is set only for a server credentials
                                                    // error, and only after the user dismisses the error
                                                    // dialog. Any other error finishes without setting a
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
                                handleResponse((MxFile[]) response);
                            }

                            public void handleResponse(MxFile[] response) {
                                dialog.dismiss();


                                ArrayList<MxFile> deleted = new ArrayList<MxFile>(Arrays.asList(response));

                                MxFile[] args = response;

                                // Each deleted file is removed from the application clipboard so
                                // that later pastes cannot refer to it.
                                for (MxFile file : args) {
                                    ((MxApplication) getApplication()).getClipboard().remove(file);
                                }

                                Intent intent = new Intent();

                                // The result holds the files from the engine's response, not the
                                // original selection.
                                intent.putExtra(EXTRA_KEY_FILES, deleted);

                                setResult(RESULT_OK, intent);

                                finish();
                            }

                        };

                        dialog.show();

                        final MxEngine.Request req = ((MxApplication) getApplication()).getEngine().delete(selectedFiles, delCallback, progress);

                        // The cancel listener is attached after delete() returns because it needs
                        // req.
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

                    // Dismissing the confirmation dialog with Back counts the same as pressing
                    // Cancel.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

}
