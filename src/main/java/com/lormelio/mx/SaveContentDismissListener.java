package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Dismiss Listener that finishes the activity with an error result when the
 * error dialog is dismissed
 */
class SaveContentDismissListener implements DialogInterface.OnDismissListener {

	private SaveContentResponseListener	l;

	/**
	 * Constructor builds this class linked to the given response listener
	 * 
	 * @param l
	 *            the listener instance that errored out
	 */
	SaveContentDismissListener(SaveContentResponseListener l) {
		super();
		this.l = l;
	}

	/**
	 * Result code 3 tells the caller the save failed. This follows the credentials error dialog,
	 * which offers no retry.
	 */
	public void onDismiss(DialogInterface dialog) {
		// result code reported when saving fails
		l.handler.activity.setResult(3);
		l.handler.activity.finish();
	}

}
