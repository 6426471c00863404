/*
 * Provides document-level actions for an Android office app. It creates blank documents by copying
 * a bundled raw resource into the prototypes directory and handing the file back to the calling
 * activity as a result. It shows go-to, save-as, about, info and properties dialogs, and launches
 * register, help and shop intents. Static methods take the Activity as a parameter, while instance
 * methods use the shared `context` field set by the constructor. Several of those instance methods
 * cast `context` to OfficeActivity or StringCallback, and feature flags choose between alternate
 * layouts or classes loaded by name through reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.GoToCancelListener;
import com.qo.android.dialogs.GoToOkListener;
import com.qo.android.dialogs.SaveAsCancelListener;
import com.qo.android.dialogs.SaveAsOkListener;
import com.qo.android.dialogs.SaveAsEnterKeyListener;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.util.Date;

public class DocumentActions {

    /**
     * Maps `mime` to a file name and a raw resource name, then copies that resource into the
     * prototypes directory unless a file of that name is already there. `mime` may match either a
     * localized menu label or a MIME type, so one method serves both menu picks and typed
     * requests. For example, the xlsx MIME type gives the title "<new_xls string>.xlsx" and the
     * resource "blank2007_xlsx". An existing prototype is reused without being overwritten, and a
     * null `mime` throws NullPointerException at the first equals, before the try block.
     */
    public static File returnNewDocument(String mime, Activity Activity) {
        String title = null, uri = null;
        if (mime.equals(Activity.getString(ResourceHelper.getStringId("new_spreadsheet_2007"))) ||
                mime.equals(MimeTypes.getMimeTypeForExtension("xlsx"))) {
            title = Activity.getString(ResourceHelper.getStringId("new_xls")) + ".xlsx";
            uri = "blank2007_xlsx";
        } else if (mime.equals(Activity.getString(ResourceHelper.getStringId("new_spreadsheet_2003"))) ||
                mime.equals(MimeTypes.getMimeTypeForExtension(".xls"))) {
            title = Activity.getString(ResourceHelper.getStringId("new_xls")) + ".xls";
            uri = "blank2003_xls";
        } else if (mime.equals(Activity.getString(ResourceHelper.getStringId("new_document_2003"))) ||
                mime.equals(MimeTypes.getMimeTypeForExtension(".doc"))) {
            title = Activity.getString(ResourceHelper.getStringId("new_doc")) + ".doc";
            uri = "blank2003_doc";
        } else if (mime.equals(Activity.getString(ResourceHelper.getStringId("new_document_2007"))) ||
                mime.equals(MimeTypes.getMimeTypeForExtension(".docx"))) {
            title = Activity.getString(ResourceHelper.getStringId("new_doc")) + ".docx";
            uri = "blank2007_docx";
        } else if (mime.equals(Activity.getString(ResourceHelper.getStringId("new_document_txt"))) ||
                mime.equals(MimeTypes.getMimeTypeForExtension(".txt"))) {
            title = Activity.getString(ResourceHelper.getStringId("new_doc")) + ".txt";
            uri = "blank_txt";
        } else if (mime.equals(Activity.getString(ResourceHelper.getStringId("new_presentation_2007"))) ||
                mime.equals(MimeTypes.getMimeTypeForExtension(".pptx"))) {
            title = Activity.getString(ResourceHelper.getStringId("new_ppt")) + ".pptx";
            uri = "blank2007_pptx";
        } else if (mime.equals(Activity.getString(ResourceHelper.getStringId("new_presentation_2003"))) ||
                mime.equals(MimeTypes.getMimeTypeForExtension(".ppt"))) {
            title = Activity.getString(ResourceHelper.getStringId("new_ppt")) + ".ppt";
            uri = "blank2003_ppt";
        }

        // `file` stays null only if the failure comes before it is assigned. After a failed copy
        // the File object is still returned, but the partial file has been deleted.
        File file = null;
        try {
            String prototypePath = StorageHelper.getPrototypesDir();
            file = new File(prototypePath + File.separator + title);

            if (!file.exists()) {
                InputStream inStream = Activity.getResources().openRawResource(ResourceHelper.getRawId(uri));
                FileOutputStream outStream = null;
                // Lets the finally block tell a completed copy from a failed one, so cleanup runs
                // only on failure.
                boolean copied = false;
                try {
                    // The whole resource is read into one buffer sized by available() and written
                    // out with a single write call.
                    byte[] buffer = new byte[inStream.available()];
                    inStream.read(buffer);

                    outStream = new FileOutputStream(file);
                    outStream.write(buffer);
                    outStream.close();
                    copied = true;
                } finally {
                    // On failure the half-written file is deleted. Otherwise a later call would
                    // find it through exists() and return a truncated prototype.
                    if (!copied) {
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException e) {
                            }
                        }
                        file.delete();
                    }
                    // The input stream is closed on both the success and failure paths.
                    inStream.close();
                }
            }
        } catch (Exception e) {
            // Every exception is caught here, including a missing raw resource, so callers see
            // only the returned File.
            Log.error("Create new document failed", e);
        }
        return file;
    }

    /**
     * Maps five characters from the Unicode private use area to standard Unicode characters. No
     * replacement target is also a source, so the order of the replace calls does not change the
     * result.
     */
    public static String replaceSymbols(String label) {
        return label
                .replace('\uf0d6', '\u221A') /* sqrt */
                .replace('\uf0ea', '\u2193') /* down arrow */
                .replace('\uf0e9', '\u2191') /* up arrow */
                .replace('\uf03a', ':') /* colon */
                .replace('\uf0ba', '\u2261'); /* equivalent */
    }

    /**
     * Uses the activity's save locations when it is an OfficeActivity, and the PDF extension list
     * otherwise.
     */
    public static void showDocumentInfo(Activity Activity) {
        UpdateDialogHelper.launchFilePicker(Activity,
                Activity instanceof OfficeActivity ? ((OfficeActivity) Activity).getSaveLocations() : MimeTypes.getPdfExtensions(),
                null, true, false);
    }

    /**
     * Creates or reuses the blank document, returns it to the caller as the activity result, and
     * finishes the activity so that result is delivered. The intent's MIME type comes from the
     * file name; a name ending in ".docx" gets the docx type.
     */
    public static void createNewDocument(String mime, Activity Activity, String action) {
        File file = returnNewDocument(mime, Activity);

        Intent intent = new Intent();
        intent.putExtra("documentNew", action);
        Uri uri = Uri.fromFile(file);

        intent.setDataAndType(uri, MimeTypes.getMimeTypeFromName(uri.getLastPathSegment()));

        // The picker class is looked up by name only when the flag is set. A
        // ClassNotFoundException leaves it null, which selects the generic result below.
        Class htcFilePickerClass = null;
        if (FeatureFlags.hasHTCFilePicker) {
            try {
                htcFilePickerClass = Class.forName("com.qo.android.htc.HTCFileManager");
            } catch (ClassNotFoundException e) {
            }
        }
        // When the activity is an instance of that picker class, the path goes in an "output"
        // array with RESULT_OK. Every other activity gets "documentPath" with result code 3.
        if (htcFilePickerClass != null && htcFilePickerClass.isInstance(Activity)) {
            intent.putExtra("output", new String[]{file.getPath()});
            Activity.setResult(Activity.RESULT_OK, intent);
        } else {
            intent.putExtra("documentPath", file.getPath());
            Activity.setResult(3, intent);
        }
        Activity.finish();
    }

    /**
     * True only for a non-null file that exists and cannot be written. A missing file counts as
     * not read-only.
     */
    protected static boolean isReadOnly(StorageFile file) {
        return file != null && !file.canWrite() && file.exists();
    }

    /**
     * Does nothing when GoToDialog did not build a dialog. The views are looked up only after
     * show(), once the dialog content is in place.
     */
    public static void showGoToDialog(Activity Activity) {
        GoToDialog goToDialog = new GoToDialog(Activity);
        if (goToDialog.dialog != null) {
            goToDialog.dialog.show();

            Button okButton;
            // The flagged layout uses custom ids. It prefills the current number fully selected,
            // so typing replaces it, and wires its own cancel button. The ok button is not
            // disabled in this branch.
            if (FeatureFlags.hasHTCGoToDialog) {
                okButton = (Button) goToDialog.dialog.findViewById(ResourceHelper.getViewId("ok_btn"));
                goToDialog.pageInput = (EditText) goToDialog.dialog.findViewById(ResourceHelper.getViewId("goto_page"));
                // Preselect the current page number
                String currentPage = String.valueOf(goToDialog.navigable.getCurrentNumber());
                goToDialog.pageInput.setText(currentPage);
                goToDialog.pageInput.setSelection(0, currentPage.length());
                ((Button) goToDialog.dialog.findViewById(ResourceHelper.getViewId("cancel_btn")))
                        .setOnClickListener(new GoToCancelListener(goToDialog));
            } else {
                // The standard layout's positive button starts disabled. The text watcher attached
                // below receives this same button.
                okButton = (Button) goToDialog.dialog.findViewById(android.R.id.button1);
                okButton.setEnabled(false);
                goToDialog.pageInput = (EditText) goToDialog.dialog.findViewById(ResourceHelper.getViewId("dlg_goto_field"));
            }
            // Both branches must set `pageInput` and `okButton` before these shared listeners are
            // attached.
            okButton.setOnClickListener(new GoToOkListener(goToDialog));
            goToDialog.pageInput.requestFocus();
            goToDialog.pageInput.addTextChangedListener(new TextEnableWatcher(goToDialog, okButton));
            AlertDialogBuilder.showKeyboard(goToDialog.pageInput);
        }
    }

    /**
     * Returns uri for application files storage.
     *
     * @param filename name for File to get path for.
     * @return uri of the file.
     */
    protected final Uri getAppFileUri(String filename) {
        // Assumes `context` is set; the no-arg constructor leaves it null. mkdirs creates the
        // storage directory when it is missing, and its result is ignored because the directory
        // may already exist. Only the URI is built; the file itself is not created.
        String path = FileStorageUtils.getSdCardPath(context);
        File file = new File(path);
        file.mkdirs();
        file = new File(file, filename);
        return Uri.fromFile(file);
    }

    public final File getAppFile(String filename) {
        // Follows the same path rule as getAppFileUri but returns the File rather than a URI.
        String path = FileStorageUtils.getSdCardPath(context);
        File file = new File(path);
        file.mkdirs();
        file = new File(file, filename);
        return file;
    }

    protected StringCallback getOfficeActivityHost() {
        // Throws ClassCastException unless context implements StringCallback.
        return ((StringCallback) context);
    }

    public final void showAboutDialog() {
        // The flagged path loads the about dialog class by name and builds it through its Context
        // constructor. Any reflection failure is logged and no dialog appears.
        if (FeatureFlags.hasHTCAboutDailog) {
            try {
                final Class aboutClass = Class.forName("com.qo.android.dialogs.htc.HtcAboutDialog");
                Class[] CONSTRUCTOR_PARAMS = new Class[]{Context.class};
                Constructor constr = aboutClass.getConstructor(CONSTRUCTOR_PARAMS);
                AlertDialogBuilder.newInstance(constr, new Object[]{context});
            } catch (Exception e) {
                Log.error(e);
            }
        }
        else {
            new DocumentAboutDialog(context).show();
        }
    }

    public void showInfoDialog(Activity Activity, String intentAction) {
        // Passes this instance to the dialog, so the dialog can call back into these actions.
        new NewDocumentDialog(Activity, this, intentAction).dialog.show();
    }

    protected void startIntent(Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Set only by the one-argument constructor. Instance methods dereference it without a null
     * check.
     */
    public Context context;
    // Reset to 0 by the sheet's handler after an error message is shown.
    public int counter;

    public DocumentActions(Context c) {
        context = c;
    }

    public DocumentActions() {
    }

    /**
     * The title and extension are both derived from the `defaultDir` string. Any failure building
     * or running the save dialog is logged rather than thrown.
     */
    public final void loadDocument(Uri uri, String defaultDir, Handler handler) {
        String title;
        String extension;
        try {
            title = FileStorageUtils.getBaseName(defaultDir);
            extension = FileStorageUtils.getExtension(defaultDir);

            AttachmentSaveDialog dialog = new AttachmentSaveDialog(context, title, extension, uri, handler);
            dialog.saveToFolder(context, uri, defaultDir);
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Picks the target URI in priority order. A content URI source maps to an app storage file
     * named `title`. Otherwise the activity's `newFileFolder`, when set, gives an app storage file
     * if it is a content URI, or folder/title if it is not; both of these cases are marked as
     * existing. Otherwise `dir`, when given, is joined with `title` and made unique, so
     * "/sdcard/Docs" and "a.docx" go through uniqueFileName as "/sdcard/Docs/a.docx". If none
     * applies, the original URI is used. `context` must be an OfficeActivity that implements
     * StringCallback.
     */
    public final void showSaveAsDialog(Uri uri, String title, String dir) {
        Uri fileUri = null;
        boolean isFileExists = false;
        setWindowFlags();
        FileStorageUtils.initStoragePrefixes(context);

        if (FileStorageUtils.isContentUri(uri.toString())) {
            fileUri = getAppFileUri(title);
            isFileExists = true;
        } else if (((OfficeActivity) context).newFileFolder != null) {
            String filePath = ((OfficeActivity) context).newFileFolder;
            if (FileStorageUtils.isContentUri(filePath)) {
                fileUri = getAppFileUri(title);
                isFileExists = true;
            } else {
                fileUri = Uri.fromFile(new File(filePath + File.separator + title));
                isFileExists = true;
            }
        } else if (dir != null) {
            String filePath = dir + File.separator + title;
            filePath = FileStorageUtils.uniqueFileName(filePath);
            fileUri = Uri.fromFile(new File(filePath));
        } else {
            fileUri = uri;
        }

        SaveAsDialog dlg = new SaveAsDialog(context, getOfficeActivityHost(), fileUri, isFileExists);
        if (dlg.dialog != null) {
            dlg.dialog.show();

            Button okButton = null;
            // Prefers the standard positive button and falls back to the custom "ok_btn" id when
            // the layout has none.
            if (dlg.dialog.findViewById(android.R.id.button1) == null) {
                okButton = (Button) dlg.dialog.findViewById(ResourceHelper.getViewId("ok_btn"));
            } else {
                okButton = (Button) dlg.dialog.findViewById(android.R.id.button1);
            }

            if (FeatureFlags.hasHTCAlertDialog) {
                Button cancelHtcButton = (Button) dlg.dialog.findViewById(ResourceHelper.getViewId("cancel_btn"));
                cancelHtcButton.setOnClickListener(new SaveAsCancelListener(dlg));
            }
            // The ok listener, the text watcher and the enter-key listener all share the same ok
            // button.
            EditText editText = (EditText) dlg.dialog.findViewById(ResourceHelper.getViewId("file_name"));
            Log.verbose("TESTPOINT: save as dialog is shown");
            okButton.setOnClickListener(new SaveAsOkListener(dlg));
            editText.addTextChangedListener(new ButtonEnabler(dlg, okButton));
            editText.setOnKeyListener(new SaveAsEnterKeyListener(dlg, editText, okButton));
        }
    }

    /**
     * Reads the size from the resolved stream's file channel. A "file" URI also gets a
     * StorageFile.
     */
    public final void showProperties(Uri uri, String appTitle, String dirName, String fileName) {
        FileStorageUtils.initStoragePrefixes(context);

        DocumentInfoPair docInfoPair = new DocumentInfoPair(dirName, fileName);

        int size = 0;
        InputStream stream = null;
        StorageFile file = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
            // The cast to FileInputStream throws when the resolver returns another stream type; it
            // is caught below and `size` stays 0. The int cast keeps only the low 32 bits, so
            // sizes of 2^31 bytes or more do not fit.
            size = (int) ((FileInputStream) stream).getChannel().size();
            if ("file".equals(uri.getScheme())) {
                file = new StorageFile(uri.getPath());
            }
        } catch (Exception e) {
            Log.error(e);
            file = null;
        } finally {
            // Close errors are ignored, so they cannot hide the dialog shown next.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        try {
            // The dialog is still shown after a failed lookup, with a null file and size 0.
            new PropertiesDialog(context, file, docInfoPair, size, appTitle).show();
        } catch (Exception e) {
            Log.error("processProperties: ", e);
        }
    }

    /**
     * With the flag, property values are sent as intent extras to a class loaded by name.
     * Otherwise PropertiesDialog is used. Any exception, including a missing class, is logged and
     * nothing is shown.
     */
    public final void showFileProperties(StorageFile file, DocumentInfo docInfo, long size, String docName) {
        try {
            if (FeatureFlags.hasPropertiesByHTC) {
                final Intent propIntent = new Intent();
                Class propertiesClass = Class.forName("com.qo.android.htc.HTCProperties");
                propIntent.setClass(context, propertiesClass);
                if (docInfo != null) {
                    String title = docInfo.getTitle();
                    // Null title and author values become empty strings, so the extras are never
                    // null.
                    propIntent.putExtra("author", title == null ? "" : title);
                    String author = docInfo.getAuthor();
                    propIntent.putExtra("subject", author == null ? "" : author);
                } else {
                    propIntent.putExtra("author", "");
                    propIntent.putExtra("subject", "");
                }
                propIntent.putExtra("name", docName);
                String fullPath = "";
                String dateTime = "";
                if (file != null) {
                    long lastModified = file.lastModified();
                    if (FeatureFlags.hasHTCTimeFormat) {
                        dateTime = TimestampedValue.formatDateWithSettings(new Date(lastModified), context);
                    } else dateTime = TimestampedValue.formatDateTime(context, lastModified);
                    fullPath = file.getPath();
                    // Keep path separators left-to-right in RTL layouts
                    fullPath = (FeatureFlags.hasRTLSupport ? fullPath.replaceAll("/", "\u200e/") : fullPath);
                }
                propIntent.putExtra("path", fullPath);
                propIntent.putExtra("lm", dateTime);
                // The size is converted by bytesToKilobytesCeil and followed by the localized
                // "size_KB" suffix.
                propIntent.putExtra("size", ColorPickerCallback.bytesToKilobytesCeil(size) + context.getString(ResourceHelper.getStringId("size_KB")));
                startIntent(propIntent);
            } else new PropertiesDialog(context, file, docInfo, size, docName).show();
        } catch (Exception e) {
            Log.error(e);
        }
    }

    public final void openRegisterUrl() {
        try {
            // The URL string is the resource value followed by the device query string. Only
            // URISyntaxException is caught, so a failure to start the activity propagates to the
            // caller.
            Intent intent = Intent.getIntent(context.getResources().getString(ResourceHelper.getStringId("QO_REGISTER_URL")) + DeviceInfoUtils.buildQueryString(context));
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            Log.error(e);
        }
    }

    /**
     * Sends a fixed action and product extra. Nothing here is caught.
     */
    public final void openShopDetails() {
        Intent intent = new Intent();
        intent.setAction("com.bn.sdk.shop.details");
        intent.putExtra("product_details_ean", "2940043351135");
        context.startActivity(intent);
    }

    public final void openHelp() {
        Context context = this.context;
        try {
            // Catches Throwable, so any failure while parsing or starting the help intent is
            // logged and goes no further.
            context.startActivity(Intent.getIntent(context.getResources().getString(ResourceHelper.getStringId("QO_HELP_URL")) + DeviceInfoUtils.buildQueryString(context)));
        } catch (Throwable forgetIt) {
            Log.error(forgetIt);
        }
    }

    /**
     * Casts `context` to OfficeActivity, so this throws ClassCastException for any other context.
     */
    protected final void setWindowFlags() {
        AlertDialogBuilder.setWindowFlags(((OfficeActivity) context).getWindow());
    }
}
