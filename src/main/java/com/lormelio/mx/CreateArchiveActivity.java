/*
 * Lets the user name a zip archive for files handed over by a caller, then has the app engine
 * build it in a destination folder. A caller starts it through startActivityForResult, which packs
 * the destination and the file list as extras. onCreate unpacks them, proposes a default name and
 * preselects its base part. The OK button compares the typed extension with the default's and
 * either calls createArchive2 at once or first asks through a dialog whose button listeners call
 * createArchive2 with an adjusted name. ArchiveResponseListener finishes the activity with a
 * result code when the engine replies, and ProgressCancelListener cancels the running request.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

import unnamed.MimeTypes;

public class CreateArchiveActivity extends Activity implements TextWatcher {

    static final String TAG = CreateArchiveActivity.class.getSimpleName();

    private MxFile[] filesToArchive;
    private Uri destinationUri;
    private Button okButton;
    /**
     * Package-private, like defaultArchiveName, so the static nested listeners can read it through
     * their activity reference.
     */
    EditText fileNameField;
    String defaultArchiveName;

    /**
     * Returns the length of the name before the dot of its extension. It finds the last occurrence
     * of the extension, which comes without its dot, and steps back one place. The full length is
     * kept when there is no extension or it is found at index 1 or lower. Example: "photos.zip"
     * has extension "zip" found at 7, giving 6, the length of "photos".
     */
    private static int getNameLengthWithoutExtension(String fileName) {
        int nameLen;
        String extension = MimeTypes.getExtension(fileName);
        nameLen = fileName.length();
        if (extension.length() > 0) {
            int pos = fileName.lastIndexOf(extension);
            if (pos > 1) {
                // Stop before the '.'
                nameLen = pos - 1;
            }
        }
        return nameLen;
    }

    /**
     * Resets the field to the default name and selects only the base part, so typing replaces it
     * while ".zip" stays. onCreate calls it, and so does the cancel button of the remove-extension
     * prompt to restore the default.
     */
    final void initFileNameField() {
        fileNameField.setText(defaultArchiveName);
        fileNameField.addTextChangedListener(this);
        int nameLen = getNameLengthWithoutExtension(defaultArchiveName);
        fileNameField.setSelection(0, nameLen);
    }

    /**
     * Shows the progress dialog and starts the engine request. Success and failure are reported to
     * ArchiveResponseListener.
     */
    final void createArchive2(String fileName) {
        int dialogRString = R.string.dlg_adding_file_to_archive_format;
        // The format placeholder is filled with an empty string for the first title. The same
        // format id is also handed to FileProgressListener.
        String title = String.format(this.getString(dialogRString), "");
        ProgressBarDialog progressDialog = new ProgressBarDialog(this);
        progressDialog.setTitle(title);

        ArchiveResponseListener listener = new ArchiveResponseListener(this, progressDialog);

        FileProgressListener progressListener =
            new FileProgressListener(CreateArchiveActivity.this, progressDialog,
                    R.string.dlg_adding_file_to_archive_format, R.string.progress_format,
                    R.string.error_create_archive_could_not_create_archive, null);

        progressDialog.show();
        MxEngine.Request request = ((MxApplication) getApplication()).getEngine()
                .createArchive(filesToArchive, destinationUri, fileName, listener, progressListener);
        // Attached only after createArchive returns, because the listener needs the Request handle
        // to cancel it.
        progressDialog.setOnCancelListener(new ProgressCancelListener(this, request));
    }

    /**
     * Create an archive on a separate activity. If the activity is canceled,
     * the resultCode will be of type {@link Activity#RESULT_CANCELED}
     * @param source
     *            - Context to send the intent.
     * @param destination
     *            - Folder in which the archive will be created.
     * @param files
     *            - Files to put into the archive.
     * @param requestCode
     *            - Request code returned with the result.
     */
    @SuppressWarnings("unchecked")
    public static void startActivityForResult(
            Activity source, Uri destination, MxFile[] files, int requestCode){
        // The array is copied into an ArrayList so it can travel as a Serializable extra, and the
        // Uri travels as a String. onCreate reads both back under these same keys, so the keys
        // must stay identical in both places.
        Intent intent = new Intent(source, CreateArchiveActivity.class);
        intent.putExtra("com.lormelio.mx.android.destinationToCreateArchive", destination.toString());
        intent.putExtra("com.lormelio.mx.android.filesToArchive",
                new ArrayList<MxFile>(Arrays.asList(files)));
        source.startActivityForResult(intent, requestCode);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // OK is enabled only when the trimmed name is non-empty and does not begin with a dot. For
        // example, "  " and ".zip" disable it, while "a.zip" enables it.
        String value = s.toString().trim();
        if (value.length() == 0 || value.startsWith(".")) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destinationUri = null;

        String textUri = getIntent().getStringExtra("com.lormelio.mx.android.destinationToCreateArchive");
        // Without a destination the activity ends with RESULT_CANCELED. It returns before
        // setContentView, so no views are touched.
        if (textUri != null) {
            destinationUri = Uri.parse(textUri);
        } else {
            Log.e(TAG, "Must pass destination URI in String extra com.lormelio.mx.android.destinationToCreateArchive");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        ArrayList<MxFile> files = (ArrayList<MxFile>) getIntent().getSerializableExtra("com.lormelio.mx.android.filesToArchive");
        // A null or empty list also cancels. toArray fills the preallocated array because its size
        // matches the list.
        if (files != null && files.size() != 0) {
            filesToArchive = new MxFile[files.size()];
            filesToArchive = files.toArray(filesToArchive);
        } else {
            Log.e(TAG, "Must pass array of files to be archived in com.lormelio.mx.android.filesToArchive");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        setContentView(R.layout.file_name_editor);
        setTitle(R.string.dlg_title_create_archive);

        okButton = (Button)findViewById(R.id.file_name_editor_ok_button);
        okButton.setText(R.string.button_create);
        // Starts enabled whatever the default name is: initFileNameField sets the text before
        // registering the watcher, so afterTextChanged first runs on the user's first edit.
        okButton.setEnabled(true);
        okButton.setOnClickListener(new OkClickListener(this));

        Button cancelButton = (Button) findViewById(R.id.file_name_editor_cancel_button);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        fileNameField = (EditText)findViewById(R.id.file_name);
        // Default name: the folder's name, the file's name without extension,
        // or the destination's last path segment, followed by ".zip"
        if (filesToArchive.length == 1 && filesToArchive[0].isDirectory()) {
            defaultArchiveName = filesToArchive[0].getName() + ".zip";
        } else if (filesToArchive.length == 1 && !filesToArchive[0].isDirectory()) {
            String fullname = filesToArchive[0].getName();
            defaultArchiveName = fullname.substring(0, getNameLengthWithoutExtension(fullname)) + ".zip";
        } else {
            defaultArchiveName = destinationUri.getLastPathSegment() + ".zip";
        }
        initFileNameField();
    }

    /**
     * Returning false declines the search request, so no search UI is opened from this screen.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    static class OkClickListener
        implements View.OnClickListener
    {
        private CreateArchiveActivity activity;

        OkClickListener(CreateArchiveActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            // The extensions of the typed name and the default name lead to four cases. If they
            // match ignoring case (both empty also counts), the archive is created at once. If the
            // default has one and the typed name has none, the user confirms the removal. If only
            // the typed name has one, the user chooses whether to add it. If both have different
            // ones, the user picks the old or the new extension.
            String newName = this.activity.fileNameField.getText().toString();
            String origZipName = this.activity.defaultArchiveName;
            String origExt = MimeTypes.getExtension(origZipName);
            String newExt = MimeTypes.getExtension(newName);
            if (origExt.equalsIgnoreCase(newExt))
            {
                this.activity.createArchive2(newName);
            }
            else if ((origExt.length() > 0) && (newExt.length() == 0))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(this.activity.getString(R.string.dlg_rename_removed_extension_format, new Object[] { origExt }));
                // Confirming creates the archive with the typed name, which has no extension.
                // Cancelling restores the default name and selection.
                builder.setPositiveButton(R.string.button_rename_remove, new RemoveExtensionClickListener(this.activity, newName));
                builder.setNegativeButton(android.R.string.cancel, new RemoveExtensionCancelClickListener(this.activity));
                builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
                builder.show();
            }
            else if ((origExt.length() == 0) && (newExt.length() > 0))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(this.activity.getString(R.string.dlg_rename_added_extension_format, new Object[] { newExt }));
                // "Don't add" strips the typed extension. "Add" keeps the typed name as entered.
                builder.setPositiveButton(R.string.button_rename_dont_add, new DontAddExtensionClickListener(this.activity, newName, newExt));
                builder.setNegativeButton(R.string.button_rename_add, new AddExtensionClickListener(this.activity, newName));
                builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
                builder.show();
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(this.activity.getString(R.string.dlg_rename_changed_extension_format, new Object[] { origExt, newExt }));
                // "Keep old" swaps the typed extension for the default's. "Use new" keeps the
                // typed name unchanged.
                builder.setPositiveButton(this.activity.getString(R.string.button_rename_keep_old_format, new Object[] { origExt }), new KeepOldExtensionClickListener(this.activity, newName, newExt, origExt));
                builder.setNegativeButton(String.format(this.activity.getString(R.string.button_rename_use_new_format), new Object[] { newExt }), new UseNewExtensionClickListener(this.activity, newName));
                builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
                builder.show();
            }
        }
    }

    static class CancelClickListener
        implements View.OnClickListener
    {
        private CreateArchiveActivity activity;

        CancelClickListener(CreateArchiveActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            // 0 is RESULT_CANCELED.
            this.activity.setResult(0);
            this.activity.finish();
        }
    }

    static class RemoveExtensionClickListener
        implements DialogInterface.OnClickListener
    {
        private CreateArchiveActivity activity;
        private String newName;

        RemoveExtensionClickListener(CreateArchiveActivity activity, String newName)
        {
            this.activity = activity;
            this.newName = newName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            this.activity.createArchive2(newName);
        }
    }

    static class RemoveExtensionCancelClickListener
        implements DialogInterface.OnClickListener
    {
        private CreateArchiveActivity activity;

        RemoveExtensionCancelClickListener(CreateArchiveActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            this.activity.initFileNameField();
        }
    }

    static class DontAddExtensionClickListener
        implements DialogInterface.OnClickListener
    {
        private CreateArchiveActivity activity;
        private String newName;
        private String newExt;

        DontAddExtensionClickListener(CreateArchiveActivity activity, String newName, String newExt)
        {
            this.activity = activity;
            this.newName = newName;
            this.newExt = newExt;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Cuts at the last "." plus the extension. For example, "notes.txt" with "txt" gives
            // pos 5 and the name "notes".
            int pos = newName.lastIndexOf("." + newExt);
            String fileName = newName.substring(0, pos);
            this.activity.createArchive2(fileName);
        }
    }

    static class AddExtensionClickListener
        implements DialogInterface.OnClickListener
    {
        private CreateArchiveActivity activity;
        private String newName;

        AddExtensionClickListener(CreateArchiveActivity activity, String newName)
        {
            this.activity = activity;
            this.newName = newName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            this.activity.createArchive2(newName);
        }
    }

    static class KeepOldExtensionClickListener
        implements DialogInterface.OnClickListener
    {
        private CreateArchiveActivity activity;
        private String newName;
        private String newExt;
        private String origExt;

        KeepOldExtensionClickListener(CreateArchiveActivity activity, String newName, String newExt, String origExt)
        {
            this.activity = activity;
            this.newName = newName;
            this.newExt = newExt;
            this.origExt = origExt;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Searches for the extension without its dot, so the dot stays in the prefix. For
            // example, "data.rar" with newExt "rar" and origExt "zip" gives pos 5 and then "data."
            // + "zip" = "data.zip".
            int pos = newName.lastIndexOf(newExt);
            String fileName = newName.substring(0, pos);
            this.activity.createArchive2(fileName + origExt);
        }
    }

    static class UseNewExtensionClickListener
        implements DialogInterface.OnClickListener
    {
        private CreateArchiveActivity activity;
        private String newName;

        UseNewExtensionClickListener(CreateArchiveActivity activity, String newName)
        {
            this.activity = activity;
            this.newName = newName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            this.activity.createArchive2(newName);
        }
    }

    static class ErrorDismissListener
        implements DialogInterface.OnDismissListener
    {
        private CreateArchiveActivity activity;
        private Exception error;

        ErrorDismissListener(CreateArchiveActivity activity, Exception error)
        {
            this.activity = activity;
            this.error = error;
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            // Only credentials errors end the activity when the error dialog closes. Any other
            // error leaves the name editor open.
            if ((this.error instanceof MxServerException) && ((MxServerException)this.error).isEcomCredentialsError())
            {
                // Result code for a credentials error
                this.activity.setResult(3);
                this.activity.finish();
            }
        }
    }

    static class ArchiveResponseListener
        implements MxResponseListener<Void>
    {
        private CreateArchiveActivity activity;
        private ProgressBarDialog progressDialog;

        ArchiveResponseListener(CreateArchiveActivity activity, ProgressBarDialog progressDialog)
        {
            this.activity = activity;
            this.progressDialog = progressDialog;
        }

        @Override
        public void handleError(Exception e)
        {
            // Both outcomes dismiss the progress dialog first. A CancellationException finishes
            // quietly with RESULT_CANCELED, and other failures are logged and shown with an error
            // dialog.
            this.progressDialog.dismiss();
            if ((e instanceof CancellationException))
            {
                this.activity.setResult(0);
                this.activity.finish();
            }
            else
            {
                Log.e(CreateArchiveActivity.TAG, "Error pasting", e);
                ErrorHandler.showErrorDialog(this.activity, e, this.activity.getString(R.string.dlg_archive_creation_failed_description), new ErrorDismissListener(this.activity, e));
            }
        }

        public void handleResponse(Void result)
        {
            this.progressDialog.dismiss();
            // -1 is RESULT_OK.
            this.activity.setResult(-1);
            this.activity.finish();
        }
    }

    static class ProgressCancelListener
        implements DialogInterface.OnCancelListener
    {
        private CreateArchiveActivity activity;
        private MxEngine.Request request;

        ProgressCancelListener(CreateArchiveActivity activity, MxEngine.Request request)
        {
            this.activity = activity;
            this.request = request;
        }

        @Override
        public void onCancel(DialogInterface dialog)
        {
            this.request.cancel();
        }
    }
}
