/*
 * Pastes the app clipboard's files into a destination folder through the engine's copyTo request,
 * moving instead of copying when the files were cut. The launcher passes the destination as a
 * string, and onCreate parses it back. onCreate then shows a progress dialog seeded with the first
 * file's name and starts the request, cancelling it if the dialog is cancelled. Success clears the
 * clipboard and returns RESULT_OK, cancellation returns RESULT_CANCELED, and other errors show a
 * dialog and finish on dismissal. Recoverable per-file errors arrive in onSignalError and are
 * answered by cancel, overwrite, retry or skip.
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
import com.lormelio.mx.engine.RecoverableError;
import com.lormelio.mx.exceptions.MxServerException;

import java.util.concurrent.CancellationException;

public class PasteActivity extends Activity implements FileProgressListener.ErrorHandlerInterface {
    static final String TAG = PasteActivity.class.getSimpleName();
    private Uri destination;
    /**
     * Clipboard contents read once in onCreate. Its length seeds the progress display and decides
     * the multi-file flag in onSignalError.
     */
    private MxFile[] files;

    /**
     * destination must be non-null, since its string form is stored and parsed again in onCreate.
     */
    public static void startActivityForResult(Activity caller, Uri destination, int requestCode) {
        Intent i = new Intent(caller, PasteActivity.class);
        i.putExtra("destination", destination.toString());

        caller.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        destination = null;
        String destinationStr = getIntent().getStringExtra("destination");
        if (destinationStr == null) {
            Log.e(TAG, "Must pass destination URI in String extra destination");
            setResult(RESULT_CANCELED);
            finish();
        } else {
            destination = Uri.parse(destinationStr);
        }

        files = ((MxApplication) getApplication()).getClipboard().getFiles();
        final Clipboard clipboard = ((MxApplication) getApplication()).getClipboard();
        clipboard.getSourceFolder();

        // The title switches to the moving wording when the clipboard holds cut files. The same id
        // is passed to the progress listener.
        int titleId = R.string.dlg_copying_file_format;
        if (clipboard.filesWereCut()) {
            titleId = R.string.dlg_moving_file_format;
        }

        String filename = "";

        final String title = String.format(getString(titleId), filename);

        final ProgressBarDialog progressDialog = new ProgressBarDialog(this);
        progressDialog.setTitle(title);

        final MxResponseListener responseHandler = new MxResponseListener<Void>() {
            @Override
            public void handleResponse(Void response) {
                // The clipboard is cleared only here, after the whole copy or move succeeds, so a
                // failed or cancelled paste leaves it as it was.
                clipboard.clear();
                progressDialog.dismiss();
                PasteActivity.this.setResult(RESULT_OK);
                PasteActivity.this.finish();
            }

            public void handleError(final Exception e) {

                progressDialog.dismiss();
                if (e instanceof CancellationException) {
                    PasteActivity.this.setResult(RESULT_CANCELED);
                    PasteActivity.this.finish();
                } else {
                    Log.e(TAG, "Error pasting", e);
                    ErrorHandler.showErrorDialog(PasteActivity.this, e, getString(R.string.error_paste_could_not_paste), new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // RESULT_CANCELED is set first; code 3 replaces it only when
                            // isEcomCredentialsError reports true on a server exception.
                            PasteActivity.this.setResult(RESULT_CANCELED);
                            if (e instanceof MxServerException) {
                                MxServerException e1Server = (MxServerException) e;
                                if (e1Server.isEcomCredentialsError()) {
                                    PasteActivity.this.setResult(3);
                                }
                            }
                            PasteActivity.this.finish();
                        }
                    });
                }
            }
        };

        // This activity is passed as the ErrorHandlerInterface, whose onSignalError below handles
        // recoverable errors; the other activities pass null here.
        FileProgressListener progressHandler = new FileProgressListener(this,
                progressDialog,
                titleId,
                R.string.progress_format,
                R.string.error_paste_could_not_paste,
                R.string.progress_format_indeterminate,
                this);
        
        progressDialog.show();
        // With at least one file, the listener is initialised with -1 and shows the first file's
        // name at 0 before copyTo starts. With an empty clipboard the request still starts,
        // without this seeding.
        if(files.length > 0) {
            progressHandler.init(-1);
            progressHandler.update(files[0].getName(), 0);
        }
        final MxEngine.Request copyToReq = ((MxApplication)getApplication()).getEngine().
                copyTo(files, destination, clipboard.filesWereCut(), responseHandler, progressHandler);

        // Cancelling the dialog, by back or its Cancel button, cancels the copy request.
        progressDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                copyToReq.cancel();
            }
        });
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void onSignalError(final RecoverableError e) {
        ErrorHandler.showRecoverableErrorDialog(PasteActivity.this, e.getException(),
                getString(R.string.progress_format), files.length > 1, new ErrorHandler.RecoverableErrorActionListener() {

                    @Override
                    public void cancel() {
                        e.cancel();
                    }

                    @Override
                    public void overwrite() {
                        e.overwrite();

                    }

                    @Override
                    public void retry() {
                        e.retry();

                    }

                    @Override
                    public void skip() {
                        e.skip();
                    }

                });
    }

}
