/*
 * Reads the MxFile from the starting intent, fills the properties layout with its type icon and
 * name, and adds one inflated label and value row per property that is set. startActivity is the
 * way in: it puts the file under EXTRA_KEY_FILE, where onCreate looks for it.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxFile;

import java.text.DateFormat;

import unnamed.MimeTypes;

/**
 * Shows the properties of a file as a list of label and value rows: size, last modified, created
 * and description, each only when the file has it, with the file's type icon and its name as the
 * title.
 */
public class FilePropertiesActivity extends Activity {
    public static final String EXTRA_KEY_FILE = "file";
    private static final String TAG = FilePropertiesActivity.class.getSimpleName();

    MxFile file;

    public static void startActivity(Activity activity, MxFile file) {
        Intent intent = new Intent(activity, FilePropertiesActivity.class);
        intent.putExtra(EXTRA_KEY_FILE, file);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        file = (MxFile) getIntent().getSerializableExtra(EXTRA_KEY_FILE);
        // Without the file nothing can be shown, so the activity logs and closes; return keeps
        // onCreate from touching the null file.
        if (file == null) {
            Log.e(TAG, "Must pass MxFile in serializable extra " + EXTRA_KEY_FILE);
            finish();
            return;
        }

        setContentView(R.layout.properties_dialog);
        setTitle(file.getName());
        ((ImageView) findViewById(R.id.dlg_properties_img_type))
                .setImageDrawable(MimeTypes.getIconForMime(file.getMimeType(), this));
        ((TextView) findViewById(R.id.file_name)).setText(file.getName());

        ViewGroup rows = (ViewGroup) findViewById(R.id.dlg_miscellaneous_file_properties);
        // Both formats follow the device's locale and time setting; they are shared by the
        // modified and created rows.
        DateFormat df = android.text.format.DateFormat.getMediumDateFormat(this);
        DateFormat tf = android.text.format.DateFormat.getTimeFormat(this);
        if (file.getSize() != null) {
            addRow(rows, R.string.label_property_dialog_size, file.getSizeString(getResources()));
        }
        if (file.getModified() != null) {
            addRow(rows, R.string.label_property_dialog_last_modified, file.getModifiedString(df, tf));
        }
        if (file.getCreated() != null) {
            // The created date is formatted here as date, a space, then time, with the same two
            // formats used for the modified row.
            addRow(rows, R.string.label_property_dialog_created,
                    df.format(file.getCreated()) + " " + tf.format(file.getCreated()));
        }
        // An empty description is skipped just like a missing one.
        if (file.getDescription() != null && file.getDescription().length() > 0) {
            addRow(rows, R.string.label_property_dialog_description, file.getDescription());
        }
    }

    private void addRow(ViewGroup rows, int labelId, String value) {
        // Inflated against rows without attaching, so the row gets the layout parameters of rows,
        // then added at the end; rows appear in the order size, modified, created, description.
        View row = LayoutInflater.from(this).inflate(R.layout.single_file_property, rows, false);
        ((TextView) row.findViewById(R.id.dlg_properties_field_name)).setText(labelId);
        ((TextView) row.findViewById(R.id.dlg_properties_field_value)).setText(value);
        rows.addView(row);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search key from opening a search.
        return false;
    }
}
