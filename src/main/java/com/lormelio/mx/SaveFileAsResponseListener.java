/*
 * Receives the outcome of a create-file request for a save-as. An error dismisses the progress
 * dialog, then either finishes (cancellation), shows a plain error dialog ending with result code
 * 3 (credentials error), or shows a recoverable dialog offering retry or overwrite. The shown
 * dialog is stored on the activity so onResume can display it again. On success it returns the new
 * URI and name to the caller, adds the file to the application's recent files with a derived MIME
 * type, and finishes.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.ContentInfoHelper;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.MxServerException;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;

import unnamed.FileStorageUtils;
import unnamed.MimeTypes;

/**
 * Handles the response from the server on a save as attempt.
 * 
 */
class SaveFileAsResponseListener implements MxResponseListener {

	final SaveFileAsContentSaveHandler	handler;
	private SaveFileAsActivity			activity;

	/**
	 * The constructor builds this MxResponseListener based on the given
	 * handler.
	 * 
	 * @param handler
	 *            the handler
	 */
	SaveFileAsResponseListener(SaveFileAsContentSaveHandler handler,
			SaveFileAsActivity activity) {
		super();
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void handleError(final Exception error) {

		handler.progressDialog.dismiss();
		// A cancelled request follows the user cancelling the progress dialog, so the activity
		// finishes without a dialog.
		if (error instanceof CancellationException) {
			handler.activity.finish();
		} else {
			Log.w(SaveFileAsActivity.TAG, "Error saving.", error);

			if (error instanceof MxServerException
					&& ((MxServerException) error).isEcomCredentialsError()) {

				String errorTitle =
						handler.activity
								.getString(R.string.error_could_not_create_folder);
				// This dialog gets no clearing listener; its own dismiss listener finishes the
				// activity with result code 3.
				handler.activity.dialog =
						ErrorHandler
								.showErrorDialog(handler.activity, error,
										errorTitle,
										new SaveFileAsDismissListener(this));

			} else {

				Log.verbose("TESTPOINT: " + "replace dialog is shown");
				String errorTitle =
						handler.activity
								.getString(R.string.error_save_could_not_save);

				handler.activity.dialog =
						ErrorHandler.showRecoverableErrorDialog(
								handler.activity, error, errorTitle, false,
								new SaveFileAsErrorActionListener(this));
				// For an invalid file name the negative button is relabelled OK; the cast expects
				// showRecoverableErrorDialog to return an AlertDialog.
				if (error instanceof InvalidFileNameCharacterException) {
					((AlertDialog) handler.activity.dialog).getButton(
							AlertDialog.BUTTON_NEGATIVE).setText(
							android.R.string.ok);
				}

				// Clearing activity.dialog on dismissal stops onResume from showing an error the
				// user has already closed.
				handler.activity.dialog
						.setOnDismissListener(new SaveFileAsClearDialogListener(
								this));
			}
		}
	}

	public void handleResponse(final Uri uri) {
		handler.progressDialog.dismiss();

		Log.verbose("TESTPOINT: " + "File is written to sd card");
		Intent result = new Intent();
		result.setData(uri);

		Uri mxUri;
		try {
			// If the URI cannot be converted, the raw URI is kept for the recent-files entry; the
			// result intent always carries the raw uri.
			mxUri = MxContentProvider.getMxUriFromContentUri(uri);
		} catch (Exception e) {
			mxUri = uri;
		}

		// Put SAVE_AS file name in the extra of Intent.
		result.putExtra(SaveFileAsActivity.EXTRA_KEY_NAME, handler.fileName);

		handler.activity.setResult(Activity.RESULT_OK, result);

		// Determine the proper mime type for SaveAs file.
		String mimeType = "";
		// Only the Word and Excel extensions listed, with their leading dot, give a type here; any
		// other extension leaves mimeType empty for the name-based fallback below.
		if (SaveFileAsActivity.isGoogleDocsFile(handler.activity.destinationUri)) {
			String ext = FileStorageUtils.getExtension(handler.activity.destFileName);
			List<String> supportedWordFormats = Arrays.asList(".docx", ".doc");
			if (supportedWordFormats.contains(ext)) {
				mimeType = "application/vnd.ms-word";
			}
			List<String> supportedExcelFormats = Arrays.asList(".xlsx", ".xls");
			if (supportedExcelFormats.contains(ext)) {
				mimeType = "application/vnd.ms-excel";
			}
		} else {
			// Otherwise the type is looked up from the source URI, using its last path segment as
			// the name.
			mimeType =
					ContentInfoHelper.getContentType(handler.activity.getContentResolver(),
							handler.activity.sourceUri,
							handler.activity.sourceUri.getLastPathSegment());
		}
		// An empty string means neither lookup gave a type, so the destination file name decides
		// it, for example from its extension.
		if (mimeType.equals("")) {
			// The mime types are obtained according to the file name.
			mimeType = MimeTypes.getMimeTypeFromName(handler.activity.destFileName);
		}

		// Both timestamps are the current time; fileSize was recorded by the task's onPostExecute
		// before the request was sent.
		MxFile file =
				new MxFile(handler.activity.destFileName, mimeType, mxUri, new Date(), new Date(),
						Long.valueOf(handler.activity.fileSize), "");

		MxApplication mxApp = (MxApplication) handler.activity.getApplication();
		mxApp.getRecentFiles().add(file);
		handler.activity.finish();
	}

	@Override
	public void handleResponse(Object resp) {
		// The engine passes the result as an Object, and the cast expects a Uri.
		handleResponse((Uri) resp);
	}
}
