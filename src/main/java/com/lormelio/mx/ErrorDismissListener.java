/*
 * Finishes the sending activity once its error dialog is dismissed. Result code 3 is set first,
 * but only when the error is a server credentials error.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.exceptions.MxServerException;

class ErrorDismissListener implements DialogInterface.OnDismissListener {

    private Exception error;
    private SendAttachmentActivity activity;

    ErrorDismissListener(SendAttachmentActivity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if ((error instanceof MxServerException) && ((MxServerException) error).isEcomCredentialsError()) {
            activity.setResult(3);
        }
        activity.finish();
    }

}
