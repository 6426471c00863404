/*
 * Shares a list of engine files through ACTION_SEND intents. onCreate reads the files from the
 * intent and requires them to be all local or all remote; local files are sent directly by their
 * URIs. Remote files are first copied by the engine into a temp attachment folder under a progress
 * dialog. CopyResponseListener then shares the copies through content URIs, and any error ends in
 * a dialog whose dismissal finishes the activity.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.qo.android.R;
import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.lormelio.mx.engine.LocalFileSystem;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.RecoverableError;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SendAttachmentActivity extends Activity implements FileProgressListener.ErrorHandlerInterface {

    public static final String EXTRA_KEY_FILES = "files";
    static final String TAG = SendAttachmentActivity.class.getSimpleName();

    /**
     * Set by checkFilesFromSameModel. True means every file is local; false means every file is
     * remote.
     */
    private boolean allLocal;
    private MxFile[] files;

    private final String attachmentFolderPath = "/attachmentFolder";

    /**
     * Throws IllegalArgumentException as soon as both a local and a remote file have been seen.
     * The list is never empty here, so finding no local file means all files are remote.
     */
    private void checkFilesFromSameModel() {
        boolean anyLocal = false;
        boolean anyRemote = false;

        for (MxFile mxFile : files) {
            boolean local = LocalFileSystem.isLocal(mxFile.getUri());

            anyLocal = anyLocal || local; //local files exist
            anyRemote = anyRemote || !local; //remote files exist

            //both local and remote files exist
            if (anyLocal && anyRemote) {
                throw new IllegalArgumentException("Must pass files from the same file model");
            }
        }

        allLocal = anyLocal;
    }

    private void copyFilesForSending(MxFile[] arrayList) {
        StorageHelper.init(this, "qo", false);

        File outputDirectory = new File(StorageHelper.getTempDir() + attachmentFolderPath);
        // Leftover entries are deleted because CopyResponseListener sends everything it finds in
        // this folder.
        if (outputDirectory.exists()) {
            File[] list = outputDirectory.listFiles();
            for (File deleteFile : list) {
                deleteFile.delete();
            }
        } else {
            outputDirectory.mkdir();
        }

        int textId = R.string.tbl_preparing_file_to_send;
        ProgressBarDialog progressDialog = new ProgressBarDialog(this);
        progressDialog.setTitle(R.string.tbl_preparing_files);

        CopyResponseListener responseListener = new CopyResponseListener(this, progressDialog, outputDirectory);
        FileProgressListener progressListener =
                new FileProgressListener(this, progressDialog, textId, R.string.progress_format,
                        R.string.error_paste_could_not_paste, this);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        MxEngine myEngine = ((MxApplication) getApplication()).getEngine();
        // Completion goes to CopyResponseListener and progress goes to FileProgressListener, which
        // was given this activity as its error handler.
        MxEngine.Request copyRequest =
                myEngine.copyTo(arrayList, Uri.fromFile(outputDirectory), false, responseListener, progressListener);

        // The cancel listener is attached only after the request exists, because it needs that
        // request to cancel.
        progressDialog.setOnCancelListener(new CopyCancelListener(this, copyRequest));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        files = null;
        @SuppressWarnings("unchecked") List<MxFile> mxFileList =
                (List<MxFile>) getIntent().getSerializableExtra(EXTRA_KEY_FILES);
        // A missing or empty list is a caller error and makes the launch fail.
        if (mxFileList == null || mxFileList.isEmpty()) {
            throw new IllegalArgumentException("Must pass non-empty ArrayList<MxFile> in serializable extra"
                    + EXTRA_KEY_FILES);
        }
        // The order matters: the local/remote check must set allLocal before sendAttachments reads
        // it.
        files = mxFileList.toArray(new MxFile[mxFileList.size()]);
        checkFilesFromSameModel();
        sendAttachments();
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * The array is wrapped in an ArrayList because onCreate reads the extra back as a serializable
     * List.
     */
    public static void startSendActivity(Activity activity, MxFile[] arrayList) {
        Intent intent = new Intent(activity, SendAttachmentActivity.class);
        intent.setType("application/octet-stream");

        intent.putExtra(SendAttachmentActivity.EXTRA_KEY_FILES, new ArrayList<MxFile>(Arrays.asList(arrayList)));
        activity.startActivity(intent);
    }

    /**
     * Shares several URIs with a generic type. A missing handler shows a toast, and the activity
     * finishes either way.
     */
    void sendMultiple(ArrayList<Uri> arrayList) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
        intent.setType("application/octet-stream");

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showNotConfiguredToast();
        }
        finish();
    }

    /**
     * One local file goes out as is with its own MIME type, and several local files go out
     * together. Any remote set is copied first.
     */
    private void sendAttachments() {
        if (files.length == 1) {
            MxFile file = files[0];
            if (allLocal) {
                sendSingleFile(file.getUri(), file.getMimeType());
            } else {
                copyFilesForSending(this.files);
            }
        } else {
            if (!allLocal) {
                copyFilesForSending(this.files);
            } else {
                ArrayList<Uri> uriList = new ArrayList<Uri>();
                for (MxFile file : files) {
                    uriList.add(file.getUri());
                }
                sendMultiple(uriList);
            }
        }
    }

    /**
     * Also called by CopyResponseListener, with a content URI for a single copied file.
     */
    final void sendSingleFile(Uri fileUri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType(mimeType);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showNotConfiguredToast();
        }
        finish();
    }

    private void showNotConfiguredToast() {
        Toast.makeText(this, ResourceHelper.getStringId("mail_account_is_not_configured"), Toast.LENGTH_LONG).show();
    }

    /**
     * Recoverable copy errors use the same dialog as fatal ones, so dismissing it finishes the
     * activity.
     */
    @Override
    public void onSignalError(RecoverableError mxErrorSignal) {
        showError(mxErrorSignal.getException());
    }

    void showError(Exception e) {
        ErrorHandler.showErrorDialog(this, e, getString(ResourceHelper.getStringId("tbl_could_not_send_file")),
                new ErrorDismissListener(this, e));
    }

}
