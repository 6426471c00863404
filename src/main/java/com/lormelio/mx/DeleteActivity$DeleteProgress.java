package com.lormelio.mx;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qo.android.R;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.engine.RecoverableError;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.util.Util;

/**
 * Progress listener for one delete request. It keeps the dialog's title, message and bar current
 * and asks the user what to do on recoverable errors.
 */
class DeleteActivity$DeleteProgress
implements ProgressListener {
    private final ProgressBarDialog progressDialog;
    private DeleteActivity activity;
    private String currentFile;

    public DeleteActivity$DeleteProgress(DeleteActivity activity, ProgressBarDialog progressDialog, String currentFile) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.currentFile = currentFile;
    }

    public String getCurrentFile() {
        return this.currentFile;
    }

    @Override
    public void update(String fileName, long amount) {
        // The name of the file being processed is stored so that error messages name the file that
        // failed.
        this.currentFile = fileName;
        String title = this.activity.getString(R.string.dlg_title_deleting_format, fileName);
        this.progressDialog.setTitle(title);
        // The message shows the amount against the maximum set by init. If init has not run, the
        // maximum is whatever the dialog held before.
        Object[] items = new Object[]{amount, this.progressDialog.getMax()};
        String deletedMsg = this.activity.getString(R.string.progress_deleting_format, items);
        this.progressDialog.setMessage(deletedMsg);
        // The long amount is cast to int, so values beyond the int range wrap.
        this.progressDialog.setProgress((int) amount);
    }

    @Override
    public void update(String fileName, long totalAmount, long amount) {
        // The extra amount argument is ignored, and totalAmount is shown as the progress.
        this.update(fileName, totalAmount);
    }

    @Override
    public void init(long maxVal) {
        this.progressDialog.setMax((int) maxVal);
    }

    @Override
    public void signalError(final RecoverableError e) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.dlg_title_generic_error);
        String errMsg = String.format(this.activity.getString(R.string.error_could_not_delete_format), new Object[]{this.currentFile});
        builder.setMessage(ErrorHandler.getErrorMessage(this.activity, e.getException(), errMsg));
        // Skip is offered only when more than one file was selected.
        if (this.activity.selectedFiles.length > 1) {
            builder.setPositiveButton(R.string.button_skip, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    e.skip();
                }
            });
        }
        // Retry is offered only for communication errors.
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
        // Dismissing the dialog without pressing a button still calls cancel(), so the recoverable
        // error always gets an answer.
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
