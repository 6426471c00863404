package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import unnamed.MimeTypes;

/**
 * Drives a save-as screen: prefills the file name box, enables the save button from the typed
 * name, and asks about extension changes before handing the final name to the callback.
 */
public class SaveFileAsHelper implements TextWatcher {
    private Activity activity;
    private Button saveButton;
    private Button cancelButton;
    private EditText fileNameEditText;
    private int layoutId = -1;
    private String originalFileName;
    private String modifiedFileName;
    private boolean validateName;
    private SaveFileAsInterface callback;

    /**
     * Uses the given widgets. layoutId stays -1, so the content view is not replaced, and any null
     * widget is looked up by id in the activity's current view.
     */
    public SaveFileAsHelper(Activity activity, View.OnClickListener saveClickListener,
            View.OnClickListener cancelClickListener, Intent originalIntent, 
            SaveFileAsInterface callback, boolean validateName,
            EditText edittext, Button save, Button cancel) {

        this.activity = activity;
        this.callback = callback;
        this.validateName = validateName;
        fileNameEditText = edittext;
        saveButton = save;
        cancelButton = cancel;

        setUp(saveClickListener, cancelClickListener, originalIntent);
    }

    /**
     * Constructor
     * @param activity The Activity that is used. Also used to set the content view if layoutId is not -1.
     * @param layoutId The layout where it inflates. If this is -1, the SaveFileAsHelper will use the supplied activity's content view.
     * @param saveClickListener The onClick listener for the save button.
     * @param cancelClickListener The onClick listener for the cancel button.
     * @param originalIntent The intent that contains information about the name of the file.
     * @param callback The callback that will be used to save the file.
     * @param validateName If true, then it will check for validity and enable the save button accordingly.
     * Since this constructor does not take in references to the widgets, it will try to load them using the activity's findViewById()
     */
    public SaveFileAsHelper(Activity activity, int layoutId, View.OnClickListener saveClickListener,
            View.OnClickListener cancelClickListener, Intent originalIntent, SaveFileAsInterface callback,
            boolean validateName) {

        // Passes no widgets, so setUp looks all three up by id after inflating layoutId.
        this.layoutId = layoutId;
        this.activity = activity;
        this.callback = callback;
        this.validateName = validateName;

        setUp(saveClickListener, cancelClickListener, originalIntent);
    }
    
    /**
     * Returns the length of the name without its extension, the part selected for editing. For
     * "report.doc" with extension "doc", lastIndexOf gives 7, so the length is 6. With no
     * extension, or ".doc" (index 1), the whole length is used.
     */
    private static int baseNameLength(String filename) {
        String extension = MimeTypes.getExtension(filename);
        int baseLength = filename.length();
        if (extension.length() > 0) {
            int extLength = filename.lastIndexOf(extension);
            if (extLength > 1) {
                baseLength = extLength - 1;
            }
        }
        return baseLength;
    }

    private void setUp(View.OnClickListener saveClickListener,
            View.OnClickListener cancelClickListener, Intent originalIntent) {

        // The content view must be set before the findViewById lookups below, or they would search
        // the old view.
        if (layoutId != -1) {
            // Set the content view of the associated Activity
            activity.setContentView(layoutId);
        }

        activity.setTitle(activity.getString(R.string.activity_title_save_as));

        // Look up the widgets that were not passed in
        if (saveButton == null) {
            saveButton = (Button) activity.findViewById(R.id.button_save_file_as);
        }

        if (cancelButton == null) {
            cancelButton = (Button) activity.findViewById(R.id.button_cancel_save_file_as);
        }

        if (fileNameEditText == null) {
            fileNameEditText = (EditText) activity.findViewById(R.id.fs_save_file_as_edit_box);
        }

        saveButton.setOnClickListener(saveClickListener);
        saveButton.setOnFocusChangeListener(new SaveButtonFocusListener(this));

        cancelButton.setOnClickListener(cancelClickListener);

        originalFileName = originalIntent.getStringExtra("com.lormelio.android.OriginalFileName");
        if (originalFileName == null) {
            originalFileName = "";
            Log.w(activity.getClass().getSimpleName(), "Should pass original file name in String"
                    + " extra " + "com.lormelio.android.OriginalFileName");
        }
        // Replaces any length cap with one equal to the original name's length, so a long original
        // name fits in the box.
        if (originalFileName.length() > 100) {
            limitNameLength(fileNameEditText, originalFileName.length());
        }

        modifiedFileName = originalIntent.getStringExtra("com.lormelio.android.ModifiedFileName");
        if (originalFileName.length() > 100) {
            limitNameLength(fileNameEditText, originalFileName.length());
        }
        // Set edit text control hint:
        fileNameEditText.setHint(R.string.hint_rename_file_name);
        // A modified name equal to the original, or absent, falls back to the original name.
        if (modifiedFileName != null && !modifiedFileName.equals(originalFileName)) {
            // If there is a modified file name to go back to, use that instead.
            fileNameEditText.setText(modifiedFileName);
            // select the entire filename without extension
            int length = baseNameLength(modifiedFileName);
            // Selecting only the base name lets typing replace it while the extension stays.
            fileNameEditText.setSelection(0, length);
        } else {
            restoreOriginalName();
        }
        // Attached after the initial setText so prefilling does not fire afterTextChanged. The
        // button state is set explicitly below instead.
        fileNameEditText.addTextChangedListener(this);

        // Setup the save as file button. Whether or not it should be enabled is based on the
        // contents of the edit text control
        updateSaveButton(fileNameEditText.getText().toString());
    }

    /**
     * Removes every existing LengthFilter and puts the new one first, so exactly one length cap
     * applies. Other filters keep their order.
     */
    private static void limitNameLength(EditText editText, int length) {
        ArrayList<InputFilter> inputFilters = new ArrayList<InputFilter>();
        inputFilters.addAll(Arrays.asList(editText.getFilters()));
        for (Iterator<InputFilter> i = inputFilters.iterator(); i.hasNext();) {
            if (i.next() instanceof InputFilter.LengthFilter) {
                i.remove();
            }
        }
        inputFilters.add(0, new InputFilter.LengthFilter(length));
        editText.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
    }

    /**
     * Updates the save button based on whether or not the title is valid.
     * This will take as input the trimmed text.
     * @param fileName The trimmed text of the file name EditText.
     */
    private void updateSaveButton(String fileName) {
        if (!validateName) {
            saveButton.setEnabled(false);
        } else if (fileName.length() == 0) {
            saveButton.setEnabled(false);
        } else if (fileName.startsWith(".")) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    final void restoreOriginalName() {
        if (originalFileName != null) {
            fileNameEditText.setText(originalFileName);
            // select the entire filename without extension
            int length = baseNameLength(originalFileName);
            fileNameEditText.setSelection(0, length);
        }
    }

    final void saveAs(String newFileName) {
        callback.onSaveFileAs(newFileName);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a name of only spaces counts as empty.
        updateSaveButton(s.toString().trim());
    }

    /**
     * Attaches the file name in the EditText to the given intent.
     */
    public void attachModifiedFileName(Intent intent) {
        // Written under the same extra key that setUp and resetFileName read, so the typed name
        // can be restored later.
        intent.putExtra("com.lormelio.android.ModifiedFileName", fileNameEditText.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Will ask the user for the appropriate rename options
     * Then it will call saveAs to actually save it to the given file name
     */
    public void checkExtensionAndRename() {
        // The extension comparison ignores case, so renaming "a.DOC" to "a.doc" saves without
        // asking. Two names with no extension also save directly.
        String newFileName = fileNameEditText.getText().toString();
        String oldExtension = MimeTypes.getExtension(originalFileName);
        String newExtension = MimeTypes.getExtension(newFileName);

        if (oldExtension.equalsIgnoreCase(newExtension)) {
            // Extensions are equivalent
            saveAs(newFileName);
        } else if (oldExtension.length() > 0 && newExtension.length() == 0) {
            // Removing filename extension
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(
                    activity.getString(R.string.dlg_rename_removed_extension_format, oldExtension));
            builder.setPositiveButton(R.string.button_rename_remove,
                    new RemoveExtensionClickListener(this, newFileName));
            builder.setNegativeButton(android.R.string.cancel,
                    new RemoveExtensionCancelClickListener(this));
            builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
            builder.show();
        } else if (oldExtension.length() == 0 && newExtension.length() > 0) {
            // Adding filename extension
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(
                    activity.getString(R.string.dlg_rename_added_extension_format, newExtension));
            // In this dialog the positive button keeps the name without the typed extension and
            // the negative button keeps it with the extension.
            builder.setPositiveButton(R.string.button_rename_dont_add,
                    new DontAddExtensionClickListener(this, newFileName, newExtension));
            builder.setNegativeButton(R.string.button_rename_add,
                    new AddExtensionClickListener(this, newFileName));
            builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
            builder.show();
        } else {
            // If neither of the extensions are empty, then both extensions are specified
            // and don't match. This means we are changing the extension type.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.dlg_rename_changed_extension_format,
                    oldExtension, newExtension));
            // The positive choice swaps the typed extension back to the original one (see
            // KeepOldExtensionClickListener).
            builder.setPositiveButton(
                    activity.getString(R.string.button_rename_keep_old_format, oldExtension),
                    new KeepOldExtensionClickListener(this, newFileName, newExtension, oldExtension));
            builder.setNegativeButton(
                    String.format(activity.getString(R.string.button_rename_use_new_format),
                            newExtension), new UseNewExtensionClickListener(this, newFileName));
            builder.setOnKeyListener(Util.getSearchConsumeKeyListener());
            builder.show();
        }
    }

    /**
     * Hides the soft keyboard
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) fileNameEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fileNameEditText.getWindowToken(), 0);
    }

    /**
     * If the intent contains an extra for the new modified file name, reset it
     */
    public void resetFileName(Intent intent) {
        // Setting the text fires afterTextChanged, so the save button state follows the restored
        // name. The selection is not changed.
        if (intent != null) {
            if (intent.hasExtra("com.lormelio.android.ModifiedFileName")) {
                String modifiedFileName = intent.getStringExtra("com.lormelio.android.ModifiedFileName");
                fileNameEditText.setText(modifiedFileName);
            }
        }
    }
    
    public void setSaveAsText(String filename) {
        fileNameEditText.setText(filename);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * When the save button takes the focus, the soft keyboard of the name field is put away.
     */
    static class SaveButtonFocusListener implements View.OnFocusChangeListener {

        private SaveFileAsHelper helper;

        SaveButtonFocusListener(SaveFileAsHelper saveHelper) {
            helper = saveHelper;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                helper.hideSoftKeyboard();
            }
        }
    }

    /**
     * Positive choice of the "extension removed" dialog. It saves the name without an extension, as typed.
     */
    static class RemoveExtensionClickListener implements DialogInterface.OnClickListener {

        private SaveFileAsHelper helper;
        private String fileName;

        RemoveExtensionClickListener(SaveFileAsHelper saveHelper, String newFileName) {
            helper = saveHelper;
            fileName = newFileName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            helper.saveAs(fileName);
        }
    }

    /**
     * Cancel of the "extension removed" dialog. It puts the original name back, selected, so the user
     * starts over.
     */
    static class RemoveExtensionCancelClickListener implements DialogInterface.OnClickListener {

        private SaveFileAsHelper helper;

        RemoveExtensionCancelClickListener(SaveFileAsHelper saveHelper) {
            helper = saveHelper;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            helper.restoreOriginalName();
        }
    }

    /**
     * Positive choice of the "extension added" dialog. It saves the name with the typed extension
     * removed.
     */
    static class DontAddExtensionClickListener implements android.content.DialogInterface.OnClickListener {

        private SaveFileAsHelper helper;
        private String fileName;
        private String extension;

        DontAddExtensionClickListener(SaveFileAsHelper saveHelper, String newFileName, String ext) {
            helper = saveHelper;
            fileName = newFileName;
            extension = ext;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // strip the extension
            int index = fileName.lastIndexOf("." + extension);
            String newName = fileName.substring(0, index);
            helper.saveAs(newName);
        }
    }

    /**
     * Negative choice of the "extension added" dialog. It saves the name with the typed extension.
     */
    static class AddExtensionClickListener implements DialogInterface.OnClickListener {

        private SaveFileAsHelper helper;
        private String fileName;

        AddExtensionClickListener(SaveFileAsHelper saveHelper, String newFileName) {
            helper = saveHelper;
            fileName = newFileName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            helper.saveAs(fileName);
        }
    }

    /**
     * Positive choice of the "extension changed" dialog. It saves the typed base name with the
     * original extension.
     */
    static class KeepOldExtensionClickListener implements android.content.DialogInterface.OnClickListener {

        private SaveFileAsHelper helper;
        private String fileName, oldExtension, newExtension;

        KeepOldExtensionClickListener(SaveFileAsHelper saveHelper, String newFileName,
                String newExt, String oldExt) {
            helper = saveHelper;
            fileName = newFileName;
            oldExtension = oldExt;
            newExtension = newExt;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // take everything up to the new extension starting at the end
            int index = fileName.lastIndexOf(newExtension);
            String newName = fileName.substring(0, index);
            helper.saveAs(newName + oldExtension);
        }
    }

    /**
     * Negative choice of the "extension changed" dialog. It saves the name with the new extension.
     */
    static class UseNewExtensionClickListener implements DialogInterface.OnClickListener {

        private SaveFileAsHelper helper;
        private String fileName;

        UseNewExtensionClickListener(SaveFileAsHelper saveHelper, String newFileName) {
            helper = saveHelper;
            fileName = newFileName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            helper.saveAs(fileName);
        }
    }

    /**
     * Receives the final file name once any extension question has been answered.
     */
    public interface SaveFileAsInterface {
        void onSaveFileAs(String newFileName);
    }
}
