package com.lormelio.mx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxResponseListener;

import java.util.concurrent.CancellationException;

/**
 * Handles the result of the parent folder lookup started from the context menu.
 */
class SearchActivity$1 implements MxResponseListener {
    
    final SearchActivity activity;
    final Uri uri;
    private ProgressDialog progressDialog;
    
    @Override
    public void handleResponse(Object object) {
        // Bridges the untyped callback to the Uri overload.
        handleResponse((Uri)object);
    }
    
    SearchActivity$1(SearchActivity searchactivity1, ProgressDialog progressdialog, Uri uri1) {
        activity = searchactivity1;
        progressDialog = progressdialog;
        uri = uri1;
    }

    public void handleResponse(Uri uri1) {
        // Cleared first so onDestroy does not cancel a request that has completed.
        activity.request = null;
        progressDialog.dismiss();
        if (uri1 != null) {
            Intent intent = new Intent(activity.getBaseContext(), FileListActivity.class);
            intent.setData(uri1);
            intent.putExtra(SearchActivity.EXTRA_KEY_MIME_TYPE_FILTER, activity.mimeTypeFilter);
            activity.startActivityForResult(intent, 2);
        } else {
            // A missing parent is reported as an error with no exception.
            handleError(null);
        }
    }

    @Override
    public void handleError(Exception e) {
        activity.request = null;
        progressDialog.dismiss();
        // A cancelled lookup closes silently. Every other error, including null, is logged and
        // shown.
        if (!(e instanceof CancellationException)) {
            Log.e(SearchActivity.TAG, "Could not find a parent for uri=" + uri, e);
            String text = activity.getString(R.string.error_could_not_find_parent);
            ErrorHandler.showErrorDialog(activity, e, text,
                    new SearchActivity$1$1(this, e));
        }
    }
}
