package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Dismiss Listener that finishes the activity with an error result when the
 * error dialog is dismissed
 */
class SaveFileAsDismissListener implements DialogInterface.OnDismissListener {

	private SaveFileAsResponseListener	l;

	/**
	 * Constructor builds this class linked to the given response listener
	 * 
	 * @param l
	 *            the listener instance that errored out
	 */
	SaveFileAsDismissListener(SaveFileAsResponseListener l) {
		super();
		this.l = l;
	}

	/**
	 * Result code 3 reports a failed save once the credentials error dialog closes.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// result code reported when saving fails
		l.handler.activity.setResult(3);
		l.handler.activity.finish();
	}

}
