/*
 * Builds a file properties dialog whose body is one styled text block: name, size in KB,
 * last-modified time and two document fields, each as a bold title followed by its value. All the
 * work is done in the constructor, which also picks the dialog builder and dismiss listener by a
 * feature flag; show() only displays the dialog made there. Rows whose value is null or empty are
 * left out entirely.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.PdfActivity;

import java.util.Date;

public final class PropertiesDialog {
    private Dialog dialog;
    /**
     * String resource ids are looked up by name once, when the class loads.
     */
    private static final int   DLG_PROPERTIES_STRING_ID  = ResourceHelper.getStringId("dlg_properties");
    private static final int   SIZE_KB_STRING_ID = ResourceHelper.getStringId("size_KB");
    private static final int   AUTHOR            = ResourceHelper.getStringId("dlg_file_author");
    private static final int   SIZE              = ResourceHelper.getStringId("dlg_file_size");
    private static final int   FILE_NAME         = ResourceHelper.getStringId("dlg_file_name");
    private static final int   SUBJECT           = ResourceHelper.getStringId("dlg_file_subject");
    private static final int   PATH              = ResourceHelper.getStringId("dlg_file_path");
    private static final int   LAST_MODIFIED     = ResourceHelper.getStringId("dlg_file_last_modified");
    private static final int   FOLDER_NAME       = ResourceHelper.getStringId("dlg_folder_name");

    /**
     * Constructor
     * @param context Contex to be used
     * @param properties Storage properties
     * @param documentInfo Document properties
     * @param fileSize File size
     * @param pathToDisplay Path to be displayed
     */
    public PropertiesDialog(Context context, StorageFile properties,DocumentInfo documentInfo, long fileSize, String pathToDisplay) {
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("dlg_properties"), null);
        view.setMinimumWidth(280);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String fileName;
        // A null properties object is shown with the file label, not the folder label.
        if ((properties != null) && properties.isDirectory()) {
            fileName = context.getString(FOLDER_NAME);
        } else {
            fileName = context.getString(FILE_NAME);
        }
        builder.append(formatRow(fileName, pathToDisplay));
        builder.append(formatRow(context.getString(SIZE), ColorPickerCallback.bytesToKilobytesCeil(fileSize) + context.getString(SIZE_KB_STRING_ID)));
        // Stays empty, which drops the row, when there are no storage properties; otherwise the
        // time is formatted either with the device settings or as date and time, depending on a
        // feature flag.
        String lastModifiedString = "";
        if (properties != null) {
            long lastModifiedDate = properties.lastModified();
            if (FeatureFlags.hasHTCTimeFormat) {
                lastModifiedString = TimestampedValue.formatDateWithSettings(new Date(lastModifiedDate), context);
            } else {
                lastModifiedString = TimestampedValue.formatDateTime(context, lastModifiedDate);
            }
        }
        // With this flag set the storage time is discarded and the activity's own string is used;
        // any other context type or a null string gives an empty value, which removes the row.
        if (FeatureFlags.hasMXFilePicker) {
            lastModifiedString = null;
            if (context instanceof OfficeActivity) {
                lastModifiedString = ((OfficeActivity) context).lastModified;
            } else if (context instanceof PdfActivity) {
                lastModifiedString = ((PdfActivity) context).getLastModified();
            }
            if (lastModifiedString == null) {
                lastModifiedString = "";
            }
        }
        builder.append(formatRow(context.getString(LAST_MODIFIED), lastModifiedString));

        builder.append(formatRow(context.getString(AUTHOR), (documentInfo != null) ? documentInfo.getTitle() : ""));
        builder.append(formatRow(context.getString(SUBJECT), (documentInfo != null) ? documentInfo.getAuthor() : ""));

        TextView fileProperties = (TextView) view.findViewById(ResourceHelper.getViewId("file_properties"));
        fileProperties.setText(builder);
        fileProperties.setGravity(Gravity.TOP | Gravity.LEFT);

        // Both branches set the same title, info icon, view and OK button; they differ only in the
        // builder class and the dismiss listener, each handed this instance.
        if (FeatureFlags.hasPropertiesByHTC) {
            dialog = new AlertDialog.Builder(context).setTitle(context.getString(DLG_PROPERTIES_STRING_ID))
                    .setIcon(android.R.drawable.ic_dialog_info).setView(view)
                    .setPositiveButton(android.R.string.ok, new DismissClickListener(this)).create();
        } else {
            dialog = new AlertDialogBuilder(context).setTitle(context.getString(DLG_PROPERTIES_STRING_ID))
                    .setIcon(android.R.drawable.ic_dialog_info).setView(view)
                    .setPositiveButton(android.R.string.ok, new DismissListener(this)).create();
        }
    }

    /**
     * Returns an empty span for a null or empty value so that row disappears. Otherwise it yields
     * "title value\n" with only the title bold; for right-to-left languages the title gets a
     * prefix character that the bold span also covers. E.g. title "Size" and value "12 KB" give
     * "Size 12 KB" with "Size" bold.
     */
    private static Spannable formatRow(String row, String value) {
        String text = (value == null) ? "" : value;
        Spannable ss;
        if (text.equals("")) {
            ss = new SpannableString("");
        } else {
            String title = row;
            if (FontSizeListener.isRtlLanguage()) {
                //0x200f code is for RTL direction
                title = "\u200f" + title;
            }
            ss = new SpannableString(title + ' ' + text + '\n');
            ss.setSpan(new StyleSpan(Typeface.DEFAULT_BOLD.getStyle()), 0, title.length(), 0);
        }
        return ss;
    }

    /**
     * Shows the properties dialog
     */
    public final void show() {
        // Skips showing when no dialog was created.
        if (dialog != null) {
            dialog.show();
        }
    }
}
