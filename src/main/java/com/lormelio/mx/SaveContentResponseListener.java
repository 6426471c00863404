/*
 * Receives the outcome of a replace-file request and closes the save activity to match it. Every
 * outcome first dismisses the progress bar dialog that the task put on the handler. Success
 * reports RESULT_OK and finishes, and a cancellation finishes without a result. A credentials
 * error shows a plain error dialog whose dismissal reports result code 3, and any other failure
 * shows a recoverable dialog whose retry starts a new save task.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.net.Uri;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.exceptions.MxServerException;

import java.util.concurrent.CancellationException;

/**
 * Handles the response from the server on a save file attempt.
 * 
 */
class SaveContentResponseListener implements MxResponseListener {

	final SaveContentHandler	handler;
	private SaveFileActivity	activity;

	/**
	 * The constructor builds this MxResponseListener based on the given
	 * handler.
	 * 
	 * @param handler
	 *            the handler
	 */
	SaveContentResponseListener(SaveContentHandler handler, SaveFileActivity activity) {
		super();
		this.handler = handler;
		this.activity = activity;
	}

	public void handleError(final Exception error) {

		handler.progressDialog.dismiss();
		// A cancelled request follows the user cancelling the progress dialog, so the activity
		// finishes quietly, with no log entry and no dialog.
		if (error instanceof CancellationException) {
			handler.activity.finish();
		} else {
			Log.e(SaveFileActivity.TAG, "Error saving.", error);

			if (error instanceof MxServerException
					&& ((MxServerException) error).isEcomCredentialsError()) {

				String errorTitle = handler.activity.getString(R.string.error_could_not_create_folder);
				ErrorHandler.showErrorDialog(handler.activity, error, errorTitle,
						new SaveContentDismissListener(this));

			} else {

				String errorTitle = handler.activity.getString(R.string.error_save_could_not_save);

				ErrorHandler.showRecoverableErrorDialog(handler.activity, error, errorTitle, false,
						new SaveContentErrorActionListener(this));
			}
		}
	}

	public void handleResponse(final Uri uri) {
		handler.progressDialog.dismiss();
		handler.activity.setResult(Activity.RESULT_OK);
		Log.verbose("TESTPOINT: " + "File is written to sd card");
		handler.activity.finish();
	}

	@Override
	public void handleResponse(Object resp) {
		// The engine passes the result as an Object, and the cast expects a Uri; any other type
		// throws ClassCastException.
		handleResponse((Uri) resp);
	}
}
