package com.lormelio.mx;

import com.lormelio.mx.engine.MxResponseListener;

/**
 * This class saves the content under the given file name and shows error and
 * confirmation dialogs if needed.
 * 
 */
class SaveFileAsContentSaveHandler {
	final SaveFileAsActivity	activity;
	ProgressBarDialog			progressDialog;
	MxResponseListener			responseListener;
	/**
	 * The name of the latest attempt. Retry and overwrite resend it unchanged.
	 */
	String						fileName;
	/**
	 * Stays false until the user picks overwrite. After that it is never reset, so later retries
	 * also overwrite.
	 */
	boolean						overwrite;

	/**
	 * The constructor for this SaveFileAsContentSaveHandler.
	 * 
	 * @param activity
	 *            the activity which is currently running.
	 */
	public SaveFileAsContentSaveHandler(SaveFileAsActivity activity) {
		super();
		this.activity = activity;
		overwrite = false;
		responseListener = new SaveFileAsResponseListener(this, activity);
	}

	/**
	 * Will save the file
	 */
	public void saveContent(String mFileName) {
		// Each attempt runs a new task with its own dialogs and size lookup.
		new SaveFileAsSaveContentTask(this, mFileName).execute();
	}
}
