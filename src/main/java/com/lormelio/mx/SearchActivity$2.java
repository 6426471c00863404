package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.MxEngine;

/**
 * Cancels the pending parent lookup when its progress dialog is cancelled.
 */
class SearchActivity$2 implements android.content.DialogInterface.OnCancelListener {
    
    private SearchActivity activity;
    private MxEngine.Request request;
    
    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
    
    SearchActivity$2(SearchActivity searchactivity, MxEngine.Request request1) {
        activity = searchactivity;
        request = request1;
    }
}
