package com.lormelio.mx;

import com.lormelio.mx.engine.MxResponseListener;

/**
 * This class saves the source content to the destination and shows error
 * dialogs if needed.
 * 
 */
class SaveContentHandler {

	final SaveFileActivity	activity;

	/**
	 * Replaced by each new SaveContentTask. The response listener dismisses it on success and on
	 * error.
	 */
	ProgressBarDialog		progressDialog;

	MxResponseListener		responseListener;

	/**
	 * The constructor for this SaveContentHandler.
	 * 
	 * @param activity
	 *            the activity which is currently running.
	 */
	public SaveContentHandler(SaveFileActivity activity) {
		super();
		this.activity = activity;
		responseListener = new SaveContentResponseListener(this, activity);

	}

	/**
	 * Will save the file
	 */
	public void saveContent() {
		// Each call builds a new task, so a retry gets its own size lookup and its own dialogs.
		new SaveContentTask(this).execute();
	}
}
