/*
 * Shows a folder's children in a cover-flow gallery. onCreate takes the folder URI from the
 * launching intent and builds a FileListModel sorted by the saved preference. It attaches a
 * CoverFlowAdapter over that model and asks the engine for the children, with this activity as
 * listener. The engine answers through handleResponse, which fills the model, or through
 * handleError. The pending request is kept so that onDestroy can cancel it along with thumbnail
 * loads.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.coverflow.CoverFlow;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import unnamed.GridSizeProvider;

public class CoverFlowActivity extends Activity implements MxResponseListener {
    private static final String TAG = FileListActivity.class.getSimpleName();

    /**
     * The folder whose files are shown.
     */
    private Uri folderUri;

    /**
     * The <code>Adapter</code> displaying the files.
     */
    private CoverFlowAdapter     adapter;

    /**
     * The model of the files.
     */
    private FileListModel        model;

    /**
     * The request used for listing the directory of files.
     */
    private MxEngine.Request     request;

    /**
     * The engine belongs to the application object, so every activity shares the same instance;
     * this needs the application to be an MxApplication.
     */
    protected MxEngine getEngine() {
        return ((MxApplication) getApplication()).getEngine();
    }

    @Override
    public void handleError(Exception ex) {
        // Clearing the field marks the request as finished, so onDestroy does not cancel it again.
        this.request = null;
        // A cancelled listing closes the screen quietly, with no dialog.
        if (ex instanceof CancellationException) {
            finish();
        } else {
            Log.e(TAG, "Error requesting directory listing", ex);
            // The model is emptied before the dialog, so the gallery shows nothing behind it;
            // dismissing the dialog closes the activity.
            model.setFiles(new MxFile[0]);
            ErrorHandler.showErrorDialog(this, ex, getString(R.string.error_folder_not_found), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public void handleResponse(Object value) {
        // The engine result is untyped; anything other than an MxFile[] throws ClassCastException
        // here.
        handleResponse((MxFile[]) value);
    }

    public void handleResponse(MxFile[] files) {
        this.request = null;
        ArrayList<MxFile> acceptedFiles = new ArrayList<MxFile>();
        boolean canLoadDocument = true;
        for (MxFile file : files) {
            if (file.isDirectory() || canLoadDocument) {
                acceptedFiles.add(file);
            }
        }
        model.setFiles(acceptedFiles.toArray(new MxFile[acceptedFiles.size()]));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        this.folderUri = intent.getData();
        SharedPreferences preferences = GridSizeProvider.getPreferences(this, "MXPreferences");
        // The sort order defaults to NAME; a stored string that names no SortBy constant makes
        // valueOf throw IllegalArgumentException.
        FileListModel.SortBy sortBy = FileListModel.SortBy.valueOf(preferences.getString(SortFilesActivity.SETTINGS_KEY_SORT_BY, FileListModel.SortBy.NAME.name()));
        this.model = new FileListModel(FileListModel.MultiselectMode.MULTISELECT_NONE, sortBy);

        CoverFlow coverFlow = new CoverFlow(this);
        adapter = new CoverFlowAdapter(this, getEngine(), model);
        coverFlow.setAdapter(adapter);
        // Negative spacing makes neighbouring covers overlap by 15 units.
        coverFlow.setSpacing(-15);
        coverFlow.setSelection(0, true);
        setContentView(coverFlow);
        // The request is sent last, after the model and adapter exist, so the response always has
        // a model to fill.
        this.request = getEngine().requestChildren(folderUri, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending thumbnail loads are cancelled as well, not only the listing.
        adapter.cancelAllThumbnailRequests();
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
