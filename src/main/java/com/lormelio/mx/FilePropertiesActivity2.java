/*
 * Shows a file's type icon, last-modified time, size and name, then swaps the icon for a thumbnail
 * loaded in the background. startActivity puts the MxFile into the intent under EXTRA_KEY_FILE,
 * and onCreate reads it back from there. ThumbnailLoadTask keeps a reference to the activity and
 * reads its file field off the UI thread. It writes the resulting bitmap into the same preview
 * ImageView that onCreate first filled with the MIME icon. Any touch closes the screen.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxFile;

import unnamed.BackgroundTask;
import unnamed.MimeTypes;
import unnamed.ModalProgressDialog;

/**
 * Shows the properties of a file.
 */
public class FilePropertiesActivity2 extends Activity {
    public static final String EXTRA_KEY_FILE = "file";
    /**
     * The tag is taken from FilePropertiesActivity, not from this class, so log lines carry that
     * class's name.
     */
    private static final String TAG = FilePropertiesActivity.class.getSimpleName();

    /**
     * Set in onCreate before ThumbnailLoadTask starts; the task reads getUri() from it.
     */
    MxFile file;
    
    
    public static void startActivity(Activity activity, MxFile file) {
        Intent intent = new Intent(activity, FilePropertiesActivity2.class);
        intent.putExtra(EXTRA_KEY_FILE, file);
        activity.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        file = (MxFile) getIntent().getSerializableExtra(EXTRA_KEY_FILE);
        // Without a file nothing can be shown, so the activity finishes. The return keeps
        // setContentView and the view lookups below from running.
        if (file == null) {
            Log.e(TAG, "Must pass in target uri in Intent data");
            finish();
            return;
        }

        setContentView(R.layout.properties_dialog2);
        ((ImageView)findViewById(R.id.dlg_miscellaneous_file_preview)).setImageDrawable(MimeTypes.getIconForMime(file.getMimeType(), FilePropertiesActivity2.this));
        
        // When no modification time is known, the whole row is hidden instead of showing an empty
        // value. The formats follow the device's date and 12/24-hour settings.
        if (file.getModified() != null) {
            java.text.DateFormat df = android.text.format.DateFormat.getMediumDateFormat(FilePropertiesActivity2.this);
            java.text.DateFormat tf = android.text.format.DateFormat.getTimeFormat(FilePropertiesActivity2.this);
            ((TextView)findViewById(R.id.file_property_last_modified)).setText(file.getModifiedString(df, tf));
        } else {
            findViewById(R.id.file_property_last_modified_row).setVisibility(View.GONE);
        }
        
        // Same pattern as the date: a null size hides the size row.
        if (file.getSize() != null) {
            ((TextView)findViewById(R.id.file_property_size)).setText(file.getSizeString(getResources()));    
        } else {
            findViewById(R.id.file_property_size_row).setVisibility(View.GONE);
        }
        setTitle(file.getName());
        
        // Loads the preview thumbnail in the background
        new ThumbnailLoadTask(this).execute(new Void[0]);
    }
    
    @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    // Any touch closes the properties screen.
	    finish();
	
	    // The touch still reaches the superclass after finish() has been requested.
	    return super.onTouchEvent(event);
	  }
    @Override
	  public boolean onSearchRequested() {
	    // Returning false suppresses the search UI on this screen.
	    return false;
	  }

    static class ThumbnailLoadTask extends BackgroundTask {
        ThumbnailLoadTask(FilePropertiesActivity2 activity) {
            this.activity = activity;
        }

        private FilePropertiesActivity2 activity;

        /**
         * A null bitmap leaves the MIME-type icon set in onCreate in place.
         */
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                ((ImageView) activity.findViewById(R.id.dlg_miscellaneous_file_preview))
                        .setImageBitmap(result);
            }
        }

        /**
         * Bridges the untyped BackgroundTask callback to the Bitmap overload with a cast.
         */
        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((Bitmap) result);
        }

        /**
         * Runs in the background and reads activity.file, so the task must only be started after
         * onCreate has set that field.
         */
        protected Bitmap doInBackground(Void... params) {
            return ModalProgressDialog.loadThumbnail(
                    activity.file.getUri(),
                    activity);
        }

        /**
         * Bridges the untyped BackgroundTask entry point to the Void overload with a cast.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return doInBackground((Void[]) params);
        }
    }
}
