package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.MimeTypes;

public class CreateArchiveActivity extends Activity implements TextWatcher {

    static final String TAG = CreateArchiveActivity.class.getSimpleName();

    private MxFile[] filesToArchive;
    private Uri destinationUri;
    private Button okButton;
    EditText fileNameField;
    String defaultArchiveName;

    /**
     * Returns the index where the extension's '.' starts, or the full length when there is none.
     * Example: "report.docx" with extension "docx" found at 7 gives 6, so the base is "report". A
     * match at index 0 or 1 keeps the full length.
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
     * Called from onCreate and again when the user backs out of the removed-extension dialog.
     */
    final void initFileNameField() {
        fileNameField.setText(defaultArchiveName);
        // The listener is added after setText, so on the first call the default text does not run
        // afterTextChanged; onCreate enables the OK button itself.
        fileNameField.addTextChangedListener(this);
        int nameLen = getNameLengthWithoutExtension(defaultArchiveName);
        // Selects only the base name so typing replaces it and keeps the extension. Example:
        // "Photos.zip" selects 0 to 6.
        fileNameField.setSelection(0, nameLen);
    }

    /**
     * Shows the progress dialog and starts the engine request. Success and failure are reported to
     * the CreateArchiveActivity$10 listener.
     */
    final void createArchive2(String fileName) {
        int dialogRString = R.string.dlg_adding_file_to_archive_format;
        String title = String.format(this.getString(dialogRString), "");
        ProgressBarDialog progressDialog = new ProgressBarDialog(this);
        progressDialog.setTitle(title);

        CreateArchiveActivity$10 listener = new CreateArchiveActivity$10(this, progressDialog);

        FileProgressListener progressListener =
            new FileProgressListener(CreateArchiveActivity.this, progressDialog,
                    R.string.dlg_adding_file_to_archive_format, R.string.progress_format,
                    R.string.error_create_archive_could_not_create_archive, null);

        progressDialog.show();
        MxEngine.Request request = ((MxApplication) getApplication()).getEngine()
                .createArchive(filesToArchive, destinationUri, fileName, listener, progressListener);
        // This has to follow createArchive because cancelling needs the request handle it returns.
        progressDialog.setOnCancelListener(new CreateArchiveActivity$11(this, request));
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
        // onCreate reads both extras by these same keys, so the strings must stay identical. The
        // destination must be non-null. An empty file array makes onCreate finish with
        // RESULT_CANCELED.
        Intent intent = new Intent(source, CreateArchiveActivity.class);
        intent.putExtra("com.lormelio.mx.android.destinationToCreateArchive", destination.toString());
        // The files are wrapped in an ArrayList because the extra is read back with
        // getSerializableExtra.
        intent.putExtra("com.lormelio.mx.android.filesToArchive",
                new ArrayList<MxFile>(Arrays.asList(files)));
        source.startActivityForResult(intent, requestCode);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString().trim();
        // The name is checked after trimming. For example, "  .zip" trims to ".zip" and disables
        // the button.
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

        // A missing destination or file list ends the activity with RESULT_CANCELED before any
        // view is set.
        String textUri = getIntent().getStringExtra("com.lormelio.mx.android.destinationToCreateArchive");
        if (textUri != null) {
            destinationUri = Uri.parse(textUri);
        } else {
            Log.e(TAG, "Must pass destination URI in String extra com.lormelio.mx.android.destinationToCreateArchive");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        ArrayList<MxFile> files = (ArrayList<MxFile>) getIntent().getSerializableExtra("com.lormelio.mx.android.filesToArchive");
        if (files != null && files.size() != 0) {
            // A correctly sized array lets toArray fill it instead of allocating a new one.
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
        // Enabled here because the default name always ends in ".zip" and is never empty.
        okButton.setEnabled(true);
        okButton.setOnClickListener(new CreateArchiveActivity$1(this));

        Button cancelButton = (Button) findViewById(R.id.file_name_editor_cancel_button);
        cancelButton.setOnClickListener(new CreateArchiveActivity$2(this));

        fileNameField = (EditText)findViewById(R.id.file_name);
        // Default name: the folder's name, the file's name without extension,
        // or the destination's last path segment, followed by ".zip"
        if (filesToArchive.length == 1 && filesToArchive[0].isDirectory()) {
            // Example: folder "Photos" gives "Photos.zip", and file "report.docx" gives
            // "report.zip".
            defaultArchiveName = filesToArchive[0].getName() + ".zip";
        } else if (filesToArchive.length == 1 && !filesToArchive[0].isDirectory()) {
            String fullname = filesToArchive[0].getName();
            defaultArchiveName = fullname.substring(0, getNameLengthWithoutExtension(fullname)) + ".zip";
        } else {
            defaultArchiveName = destinationUri.getLastPathSegment() + ".zip";
        }
        initFileNameField();
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
