package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.MxServerException;

/**
 * Runs after the parent lookup error dialog closes. The two checks are independent.
 */
class SearchActivity$1$1 implements DialogInterface.OnDismissListener {
    private SearchActivity$1 listener;
    private Exception error;
    
    SearchActivity$1$1(SearchActivity$1 listener, Exception e) {
        this.listener = listener;
        this.error = e;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The file is gone, so its recent entry is removed and the search is run again.
        if (error instanceof FileNotFoundException) {
            listener.activity.getRecentFiles().remove(listener.uri);
            listener.activity.startSearch();
        }
        // A credentials error ends the search with result code 3.
        if (error instanceof MxServerException
                && ((MxServerException) error).isEcomCredentialsError()) {
            listener.activity.setResult(3);
            listener.activity.finish();
        }
    }
}
