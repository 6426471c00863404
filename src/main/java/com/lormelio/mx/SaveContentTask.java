/*
 * Runs a save in two phases. On the calling thread, the constructor resolves the destination name
 * and MIME type, prepares the handler's progress bar dialog and shows an indeterminate,
 * non-cancelable dialog while the size is read. The background step measures the source size.
 * onPostExecute then swaps the two dialogs, opens the source stream and asks the engine to replace
 * the destination file, with the handler's response listener receiving the result.
 */
package com.lormelio.mx;

import android.app.ProgressDialog;
import android.net.Uri;

import com.qo.android.R;
import com.lormelio.mx.engine.ContentInfoHelper;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.MxEngine.Request;

import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.BackgroundTask;

/**
 * Reads the size of the source content and replaces the destination file with
 * it.
 * 
 */
class SaveContentTask extends BackgroundTask<Void, Long, Long> {

	final SaveContentHandler	handler;
	private ProgressDialog		progressDialog;
	/**
	 * The name of the destination content
	 */
	private final String		fileName;

	/**
	 * Passes the content handler and gets an initial instance of the progress
	 * dialog
	 * 
	 * @param handler
	 *            the content handler
	 */
	public SaveContentTask(SaveContentHandler handler) {
		super();
		this.handler = handler;
		// The name comes from the raw DestinationUri extra, not from destinationUri, which the
		// activity may already have rewritten from a content URI into the engine's form.
		this.fileName = ContentInfoHelper.getContentName(handler.activity.getContentResolver(),
				Uri.parse(handler.activity.getIntent()
											.getStringExtra("com.lormelio.android.DestinationUri")));

		// if mime type is not provided in intent, use the default one.
		if (handler.activity.destinationMimeType == null
				|| handler.activity.destinationMimeType.length() == 0) {
			// The looked-up type is stored on the activity, so a retry's new task sees a non-empty
			// value and skips this lookup.
			handler.activity.destinationMimeType = ContentInfoHelper.getContentType(
					handler.activity.getContentResolver(), handler.activity.destinationUri,
					fileName);
		}
		int dialogMessageId = R.string.dlg_saving_file_format;
		String message = handler.activity.getString(dialogMessageId, fileName);
		// This must be assigned before the task runs, because the response listener dismisses
		// handler.progressDialog on every outcome, including the stream-opening failure in
		// onPostExecute.
		handler.progressDialog = new ProgressBarDialog(handler.activity);
		handler.progressDialog.setTitle(message);

		progressDialog = ProgressDialog
										.show(handler.activity,
												null,
												handler.activity.getString(R.string.progress_message_save_getting_file_info),
												true, // indeterminate
												false); // not cancelable
	}

	@Override
	protected Long doInBackground(Void... params) {
		// Only the size lookup runs off the main thread; the result arrives as onPostExecute's
		// argument and goes into the FileInfo.
		return ContentInfoHelper.getContentSize(handler.activity.getContentResolver(),
				handler.activity.sourceUri);
	}

	@Override
	protected void onPostExecute(Long size) {
		progressDialog.dismiss();

		handler.progressDialog.show();

		InputStream contentStream;
		try {
			contentStream = handler.activity.getContentResolver()
											.openInputStream(handler.activity.sourceUri);
		} catch (FileNotFoundException e) {
			// A source that cannot be opened is sent through the same error path as engine
			// failures, which dismisses the progress bar dialog just shown and offers a retry.
			handler.responseListener.handleError(e);
			return;
		}

		MxApplication application = (MxApplication) handler.activity.getApplication();

		Request request = application.getEngine()
										.replaceFile(
												handler.activity.destinationUri,
												contentStream,
												new FileInfo(fileName,
														handler.activity.destinationMimeType, null,
														size),
												new FileProgressListener(handler.activity,
														handler.progressDialog,
														R.string.dlg_saving_file_format,
														R.string.progress_format,
														R.string.error_save_could_not_save,
														null), handler.responseListener);
		// The cancel listener can only be built once the engine request exists; until then,
		// cancelling the progress bar dialog has no effect on the save.
		handler.progressDialog.setOnCancelListener(new SaveContentCancelListener(this, request));
	}
}
