/*
 * Ties the progress dialog's cancel action to the pending engine copy request, so backing out of
 * the dialog stops the copy.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.MxEngine;

class CopyCancelListener implements DialogInterface.OnCancelListener {

    private SendAttachmentActivity activity;
    private MxEngine.Request copyRequest;

    CopyCancelListener(SendAttachmentActivity activity, MxEngine.Request copyRequest) {
        this.activity = activity;
        this.copyRequest = copyRequest;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        copyRequest.cancel();
    }

}
