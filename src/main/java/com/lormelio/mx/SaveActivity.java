package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.logger.Log;

/**
 * Saves each URI from "files" to "destination", one after another. index is the file being saved.
 * The result is RESULT_OK once every file is saved or skipped, and 3 after a credentials error.
 */
public class SaveActivity extends Activity {
    static final String TAG = SaveActivity.class.getSimpleName();

    Uri destination;
    Uri[] files;
    int index = 0;

    public static void startActivityForResult(Activity activity, Uri destination, String[] files,
                                              int requestCode) {
        Intent intent = new Intent(activity, SaveActivity.class);
        intent.putExtra("destination", destination.toString());
        intent.putExtra("files", files);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        destination = null;
        String destString = getIntent().getStringExtra("destination");
        if (destString == null) {
            Log.e(TAG, "Must pass destination URI in String extra destination");
            finish();
            return;

        } else {
            destination = Uri.parse(destString);
        }

        files = null;
        String[] fileStrings = getIntent().getStringArrayExtra("files");
        if ((fileStrings == null) || (fileStrings.length == 0)) {
            Log.e(TAG, "Must pass non-empty array of URIs in String[] extra files");
            finish();
            return;

        } else {
            files = new Uri[fileStrings.length];
            for (int i = 0; i < fileStrings.length; i++) {
                files[i] = Uri.parse(fileStrings[i]);
                // A URI with no scheme is treated as a local path and given the "file" scheme.
                if (files[i].getScheme() == null) {
                    files[i] = files[i].buildUpon().scheme("file").build();
                }
            }
        }

        SaveActivity$ContentSaveHandler handler = new SaveActivity$ContentSaveHandler(this);
        // Only the first file starts here. The handler advances index and starts each following
        // file.
        handler.saveContent(files[0], false);
    }

    @Override
    public boolean onSearchRequested() {
        // Don't allow search started while this activity is opened.
        return false;
    }
}
