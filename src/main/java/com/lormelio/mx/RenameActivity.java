/*
 * Lets the user rename the MxFile passed in the "file" extra and returns the result to the caller.
 * onCreate builds the editor and fills the field through prepareNameField, whose watcher keeps the
 * OK button enabled only for a usable new name. The OK handler compares old and new extensions,
 * asks through a dialog when an extension was removed, added or changed, and then calls
 * startRename. startRename sends one engine rename at a time, with progressDialog as the in-flight
 * marker that handleResponse or handleError clears. Success finishes with the old and new files,
 * and a credentials error finishes with result code 3.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import unnamed.MimeTypes;

public class RenameActivity extends Activity implements TextWatcher, MxResponseListener<MxEngine.RenameResult> {

    /* File to show name editor for. Pass as MxFile in intent extra "file". */
    public static final String EXTRA_KEY_FILE = "file";

    /* Returned original file. Passed as MxFile in Intent extra "oldFile". */
    public static final String EXTRA_KEY_OLD_FILE = "oldFile";

    /* Returned new file. Passed as MxFile in Intent extra "newFile". */
    public static final String EXTRA_KEY_NEW_FILE = "newFile";

    private static final String TAG = RenameActivity.class.getSimpleName();

    /** Define maximum length of file name. */
    public static final int MAX_FILE_NAME_LENGTH = 100;

    /**
     * File being renamed, read from the intent in onCreate; its name is the starting text and the
     * value the new name must differ from.
     */
    MxFile file;
    EditText fileNameField;

    /**
     * Starts disabled and is switched only by afterTextChanged, so it stays off until the user
     * edits the name.
     */
    private Button okButton;

    /**
     * Non-null exactly while a rename request is outstanding; startRename checks it to avoid
     * sending a second request, and both listener callbacks dismiss it and reset it to null.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a file there is nothing to edit, so the activity finishes before any view is
        // inflated and every later step can assume file is set.
        file = (MxFile) getIntent().getSerializableExtra(EXTRA_KEY_FILE);
        if (file == null) {
            Log.e(TAG, "Must pass MxFile to rename in " + EXTRA_KEY_FILE);
            finish();
            return;
        }

        setContentView(ResourceHelper.getLayoutId("file_name_editor"));
        setTitle(ResourceHelper.getStringId("dlg_title_rename"));

        setTitleColor(Color.WHITE);

        okButton = (Button) findViewById(ResourceHelper.getViewId("file_name_editor_ok_button"));
        okButton.setText(ResourceHelper.getStringId("button_rename"));
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once here and captured by the dialog listeners below, so later edits to the
                // field do not change what those dialogs rename to.
                final String newName = fileNameField.getText().toString();

                // Directories skip the extension checks entirely.
                if (file.isDirectory()) {
                    startRename(newName);

                } else {
                    final String oldExtension = MimeTypes.getExtension(file.getName());
                    final String newExtension = MimeTypes.getExtension(newName);
                    // The comparison ignores case, so "Report.PDF" renamed to "summary.pdf" goes
                    // straight to the rename with no question.
                    if (oldExtension.equalsIgnoreCase(newExtension)) {
                        startRename(newName);

                    } else {
                        if ((oldExtension.length() > 0) && (newExtension.length() == 0)) {
                            // Removed extension.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    RenameActivity.this);

                            builder.setMessage(getString(ResourceHelper
                                    .getStringId("dlg_rename_removed_extension_format"),
                                    oldExtension));
                            builder.setPositiveButton(ResourceHelper
                                    .getStringId("button_rename_remove"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startRename(newName);
                                        }
                                    });
                            builder.setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling puts the original name back and reselects
                                            // its base part so the user can try again.
                                            prepareNameField();
                                        }
                                    });
                            builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
                            builder.show();

                        } else if ((oldExtension.length() == 0) && (newExtension.length() > 0)) {
                            // Added extension.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    RenameActivity.this);

                            builder.setMessage(getString(ResourceHelper
                                    .getStringId("dlg_rename_added_extension_format"),
                                    newExtension));
                            builder.setPositiveButton(
                                    ResourceHelper.getStringId("button_rename_dont_add"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cuts from the last "." plus the extension, dropping
                                            // the added suffix; for "notes.txt" with extension
                                            // "txt" this sends "notes".
                                            final String nameWithoutNewExtension = newName
                                                    .substring(0, newName.lastIndexOf("." + newExtension));
                                            startRename(nameWithoutNewExtension);
                                        }
                                    });
                            builder.setNegativeButton(
                                    ResourceHelper.getStringId("button_rename_add"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startRename(newName);
                                        }
                                    });
                            builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
                            builder.show();

                        } else {
                            // Changed extension.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    RenameActivity.this);
                            builder.setMessage(getString(ResourceHelper
                                    .getStringId("dlg_rename_changed_extension_format"),
                                    oldExtension, newExtension));
                            String oldFormat = getString(
                                    ResourceHelper.getStringId("button_rename_keep_old_format"),
                                    oldExtension);
                            builder.setPositiveButton(oldFormat,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cuts at the new extension but keeps the dot before
                                            // it, then appends the old one; "a.txt" with old
                                            // extension "doc" becomes "a.doc".
                                            final String nameWithoutOldExtension = newName
                                                    .substring(0, newName.lastIndexOf(newExtension));
                                            startRename(nameWithoutOldExtension + oldExtension);
                                        }
                                    });
                            String newFormat = String.format(
                                    getString(
                                            ResourceHelper.getStringId("button_rename_use_new_format")),
                                    newExtension);
                            builder.setNegativeButton(newFormat,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startRename(newName);
                                        }
                                    });
                            builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
                            builder.show();
                        }
                    }
                }
            }
        });

        Button cancelButton = (Button) findViewById(
                ResourceHelper.getViewId("file_name_editor_cancel_button"));
        // Returns RESULT_CANCELED and sends no rename.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        fileNameField = (EditText) findViewById(ResourceHelper.getViewId("file_name"));

        // Let an already over-long name be edited at its full length.
        if (file.getName().length() > MAX_FILE_NAME_LENGTH) {
            EditText editText = fileNameField;
            int MAX_NAME_LEN = file.getName().length();
            ArrayList<InputFilter> infl = new ArrayList<InputFilter>();
            infl.addAll(Arrays.asList(editText.getFilters()));
            for (Iterator<InputFilter> i = infl.iterator(); i.hasNext(); ) {
                InputFilter inf = i.next();
                if (inf instanceof InputFilter.LengthFilter) {
                    i.remove();
                }
            }
            infl.add(0, new InputFilter.LengthFilter(MAX_NAME_LEN));
            editText.setFilters(infl.toArray(new InputFilter[infl.size()]));
        }


        fileNameField.setHint(ResourceHelper.getStringId("hint_rename_file_name"));
        prepareNameField();
    }

    /**
     * Returning false blocks the search key so search cannot start while the editor is open.
     */
    @Override
    public boolean onSearchRequested() {
        // Don't allow search started while the file name editor is opened.
        return false;
    }

    /**
     * Resets the field to the current name and preselects the part before the extension. On the
     * first call the text is set before the watcher is added, so the initial name does not
     * re-enable the OK button. Later calls go through the already registered watcher, which
     * disables it again for the unchanged name.
     */
    final void prepareNameField() {
        fileNameField.setText(file.getName());
        fileNameField.addTextChangedListener(this);
        EditText editText = fileNameField;
        MxFile mxFile = file;
        String name = mxFile.getName();
        // Select the name without its extension.
        int selectionEnd;
        if (mxFile.isDirectory()) {
            selectionEnd = name.length();
        } else {
            String extension = MimeTypes.getExtension(name);
            selectionEnd = name.length();
            // Example: for "report.pdf" with extension "pdf", the index is 7, so the selection
            // ends at 6 and covers "report". When the index is 1 or less, as for ".pdf", the whole
            // name stays selected.
            if (extension.length() > 0) {
                int extensionIndex = name.lastIndexOf(extension);
                if (extensionIndex > 1) {
                    selectionEnd = extensionIndex - 1;
                }
            }
        }
        editText.setSelection(0, selectionEnd);
    }

    /**
     * Only the first call while no request is pending takes effect; the dialog is made
     * non-cancelable so the user cannot start a second one.
     */
    final void startRename(String newName) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog
                    .setMessage(getString(ResourceHelper.getStringId("progress_rename")));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            MxEngine engine = ((MxApplication) getApplication()).getEngine();
            // The name is trimmed here too, so surrounding spaces accepted by the watcher are
            // never sent to the engine.
            newName = newName.trim();
            engine.rename(file.getUri(), newName, this);
        }
    }

    /**
     * Engine failure callback: clears the in-flight marker so another rename can be attempted,
     * then shows the error.
     */
    @Override
    public void handleError(final Exception e) {
        Log.e(TAG, "Rename failed", e);

        progressDialog.dismiss();
        progressDialog = null;

        String errorString = getString(ResourceHelper.getStringId("dlg_rename_failed_description"));
        ErrorHandler.showErrorDialog(RenameActivity.this, e, errorString,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Only a credentials error closes the activity, with result code 3. Other
                        // errors leave the editor open so the name can be changed and retried.
                        if ((e instanceof MxServerException) && ((MxServerException) e)
                                .isEcomCredentialsError()) {
                            setResult(3);
                            finish();
                        }
                    }
                });
    }

    /**
     * Builds the renamed file from the name and URI the engine returned, copying type, dates, size
     * and description from the original. The caller receives both the old and the new file.
     */
    @Override
    public void handleResponse(MxEngine.RenameResult response) {
        progressDialog.dismiss();
        progressDialog = null;
        MxFile newFile = new MxFile(response.name, file.getMimeType(), response.uri,
                file.getCreated(), file.getModified(), file.getSize(), file.getDescription());
        Intent intent = new Intent();
        intent.putExtra(EXTRA_KEY_OLD_FILE, file);
        intent.putExtra(EXTRA_KEY_NEW_FILE, newFile);
        setResult(RESULT_OK, intent);
        finish();
    }

    // TextWatcher implementation.

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The name is trimmed before checking. OK is enabled only when the name is non-empty, does not
     * start with ".", and differs from the current name ignoring case. So " report.pdf " or
     * "REPORT.PDF" for "report.pdf" keep the button disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString().trim();
        boolean enable = ((input.length() != 0) && (!input.startsWith(".")) && (!input
                .equalsIgnoreCase(file.getName())));
        okButton.setEnabled(enable);
    }
}
