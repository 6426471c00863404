/*
 * Completes the copy into the attachment temp folder. On success every file in that folder is
 * shared, on cancellation the activity closes quietly, and other errors go to the activity's error
 * dialog. The progress dialog is dismissed first in every case.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.net.Uri;

import com.qo.logger.Log;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

class CopyResponseListener implements MxResponseListener<Void> {

    private ProgressBarDialog dialog;
    private SendAttachmentActivity activity;
    private File tempFolder;

    CopyResponseListener(SendAttachmentActivity activity, ProgressBarDialog progessDialog, File outputDirectory) {
        this.activity = activity;
        this.dialog = progessDialog;
        this.tempFolder = outputDirectory;
    }


    @Override
    public void handleError(Exception mxException) {
        dialog.dismiss();

        // A cancellation ends the activity with RESULT_CANCELED and shows no error dialog.
        if (mxException instanceof CancellationException) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            Log.e(SendAttachmentActivity.TAG, "Error pasting", mxException);
            activity.showError(mxException);
        }
    }

    @Override
    public void handleResponse(Void response) {
        dialog.dismiss();

        // The whole folder is listed rather than the copied request, which is why
        // SendAttachmentActivity empties the folder before copying.
        File[] fileList = tempFolder.listFiles();
        ArrayList<MxFile> pastedFiles = new ArrayList<MxFile>();
        for (File pastedParent : fileList) {
            pastedFiles.add(new MxFile(pastedParent));
        }

        // Exactly one file goes out with its own MIME type. Zero or several files take the
        // multiple-send path with a generic type.
        if (pastedFiles.size() == 1) {
            MxFile fixedFile = pastedFiles.get(0);
            activity.sendSingleFile(MxContentProvider.getContentUriFromMxUri(fixedFile), fixedFile.getMimeType());
        } else {
            ArrayList<Uri> fileUriList = new ArrayList<Uri>();
            for (MxFile file : pastedFiles) {
                fileUriList.add(MxContentProvider.getContentUriFromMxUri(file));
            }
            activity.sendMultiple(fileUriList);
        }
    }

}
