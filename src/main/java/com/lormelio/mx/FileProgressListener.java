/*
 * Turns the ProgressListener calls of a file operation into updates of a ProgressBarDialog. init
 * must come before update: it fixes the total and a scale that brings byte counts into the bar's
 * int range, or makes the bar indeterminate when the total is not positive. Each update then sets
 * the title from titleFormatId and the current item, and a message formatted from the bytes done
 * and, when known, the total.
 */
package com.lormelio.mx;

import android.app.Activity;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.engine.RecoverableError;

/**
 * Shows the progress of a file operation in a ProgressBarDialog: the title names the current file,
 * the message the bytes done (against the total when it is known). A recoverable error goes to the
 * given ErrorHandlerInterface, or, with none, to the recoverable error dialog.
 */
public class FileProgressListener implements ProgressListener {

    /**
     * Decides what happens to a recoverable error of the operation.
     */
    public static interface ErrorHandlerInterface {
        public void onSignalError(RecoverableError e);
    }

    private final Activity activity;
    private final ProgressBarDialog dialog;
    private final int titleFormatId;
    private final int progressFormatId;
    private final int errorId;
    private final int indeterminateFormatId;
    private final ErrorHandlerInterface errorHandler;
    /**
     * -1 until init runs, so an update before init takes the branch for an unknown total.
     */
    private long max = -1;
    /** Byte counts are divided by this so they fit the bar's int range. */
    private long scale = 1;

    public FileProgressListener(Activity activity, ProgressBarDialog dialog, int titleFormatId, int progressFormatId,
            int errorId, ErrorHandlerInterface errorHandler) {
        this(activity, dialog, titleFormatId, progressFormatId, errorId, 0, errorHandler);
    }

    public FileProgressListener(Activity activity, ProgressBarDialog dialog, int titleFormatId, int progressFormatId,
            int errorId, int indeterminateFormatId, ErrorHandlerInterface errorHandler) {
        this.activity = activity;
        this.dialog = dialog;
        this.titleFormatId = titleFormatId;
        this.progressFormatId = progressFormatId;
        this.errorId = errorId;
        this.indeterminateFormatId = indeterminateFormatId;
        this.errorHandler = errorHandler;
    }

    public void init(long maxValue) {
        max = maxValue;
        if (max > 0) {
            scale = 1;
            // Example: a total of 5,368,709,120 bytes is above Integer.MAX_VALUE, so scale becomes
            // 1024 and the bar's max 5,242,880; a count of 1,073,741,824 then shows as 1,048,576.
            while (max / scale > Integer.MAX_VALUE) {
                scale *= 1024;
            }
            dialog.setMax((int) (max / scale));
        } else {
            dialog.setIndeterminate(true);
        }
    }

    public void update(String currentItem, long current) {
        dialog.setTitle(activity.getString(titleFormatId, currentItem));
        String done = MxFile.getSizeString(current, activity.getResources());
        if (max > 0) {
            dialog.setMessage(activity.getString(progressFormatId, done,
                    MxFile.getSizeString(max, activity.getResources())));
            // Counts past the total are clamped so the bar never goes beyond its max.
            dialog.setProgress((int) (Math.min(current, max) / scale));
        } else if (indeterminateFormatId != 0) {
            // With no known total the message uses indeterminateFormatId when one was given; the
            // shorter constructor passes 0, which leaves just the size string.
            dialog.setMessage(activity.getString(indeterminateFormatId, done));
        } else {
            dialog.setMessage(done);
        }
    }

    public void update(String currentItem, long current, long currentEntrySize) {
        // The size of the current entry is not used.
        update(currentItem, current);
    }

    public void signalError(final RecoverableError e) {
        if (errorHandler != null) {
            errorHandler.onSignalError(e);
            return;
        }
        // Each button of the error dialog calls the matching method of the RecoverableError.
        ErrorHandler.showRecoverableErrorDialog(activity, e.getException(), activity.getString(errorId), false,
                new ErrorHandler.RecoverableErrorActionListener() {
                    public void cancel() {
                        e.cancel();
                    }

                    public void overwrite() {
                        e.overwrite();
                    }

                    public void retry() {
                        e.retry();
                    }

                    public void skip() {
                        e.skip();
                    }
                });
    }
}
