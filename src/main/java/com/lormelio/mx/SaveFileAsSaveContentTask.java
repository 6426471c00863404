package com.lormelio.mx;

import android.app.ProgressDialog;

import com.qo.android.R;
import com.lormelio.mx.engine.ContentInfoHelper;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.MxEngine.Request;

import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.BackgroundTask;

/**
 * Saves the source content as a new file, requests overwrite confirmation if
 * needed.
 * 
 */
class SaveFileAsSaveContentTask extends BackgroundTask<Void, Long, Long> {

	final SaveFileAsContentSaveHandler	handler;
	private ProgressDialog				progressDialog;

	/**
	 * Constructor for the task builds its internals from the associated save
	 * handler object and the file name.
	 * 
	 * @param handler
	 *            the associated save handler
	 * @param fileName
	 *            the name of the file to use for saving
	 */
	SaveFileAsSaveContentTask(SaveFileAsContentSaveHandler handler, String fileName) {
		super();
		this.handler = handler;
		// Stored on the handler so retry and overwrite resend the same name.
		handler.fileName = fileName;
		// if mime type is not provided in intent, use the default one.
		if (handler.activity.destMimeType == null || handler.activity.destMimeType.length() == 0) {
			// The type is looked up on the source, not on the new name. Once set, it is not empty,
			// so later retries keep it.
			handler.activity.destMimeType =
					ContentInfoHelper.getContentType(handler.activity.getContentResolver(),
							handler.activity.sourceUri,
							handler.activity.sourceUri.getLastPathSegment());
		}
		int dialogMessageId = R.string.dlg_saving_file_format;
		String message = handler.activity.getString(dialogMessageId, handler.fileName);
		handler.progressDialog = new ProgressBarDialog(handler.activity);
		handler.progressDialog.setTitle(message);

		// This spinner cannot be cancelled. It covers the background size lookup until
		// onPostExecute shows the progress bar dialog.
		progressDialog =
				ProgressDialog.show(handler.activity, null,
						handler.activity
								.getString(R.string.progress_message_save_getting_file_info), true, // indeterminate
						false); // not cancelable
	}

	@Override
	protected Long doInBackground(Void... params) {
		// Runs off the UI thread. The result becomes the size declared in FileInfo.
		return ContentInfoHelper.getContentSize(handler.activity.getContentResolver(),
				handler.activity.sourceUri);
	}

	@Override
	protected void onPostExecute(Long size) {
		progressDialog.dismiss();

		// The progress bar dialog must be showing before handleError may dismiss it.
		handler.progressDialog.show();

		// Recorded for the recent-files entry written on success.
		handler.activity.fileSize = size;

		InputStream contentStream = null;
		try {
			contentStream =
					handler.activity.getContentResolver().openInputStream(handler.activity.sourceUri);
		} catch (FileNotFoundException e) {
			handler.responseListener.handleError(e);
			return;
		}

		MxApplication application = (MxApplication) handler.activity.getApplication();

		// The handler's overwrite flag is passed through. It is false until the user picks
		// overwrite in the error dialog.
		Request request =
				application
						.getEngine()
						.createFile(
								handler.activity.destinationUri,
								new FileInfo(handler.fileName, handler.activity.destMimeType,
										null, size), contentStream, handler.overwrite,
								new FileProgressListener(
										handler.activity,
										handler.progressDialog,
										R.string.dlg_saving_file_format,
										R.string.progress_format,
										R.string.error_save_could_not_save, null),
								handler.responseListener);
		// The cancel listener is attached only once the request exists, because cancelling needs
		// that request.
		handler.progressDialog.setOnCancelListener(new SaveFileAsCancelListener(this, request));
	}

}
