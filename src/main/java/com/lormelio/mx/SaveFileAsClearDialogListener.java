package com.lormelio.mx;

import android.content.DialogInterface;

/**
 * Clears the dialog instance from the activity when it is dismissed
 */
class SaveFileAsClearDialogListener implements DialogInterface.OnDismissListener {

	private SaveFileAsResponseListener	l;

	/**
	 * Constructor builds this class linked to the given response listener
	 * 
	 * @param l
	 *            the listener instance that errored out
	 */
	SaveFileAsClearDialogListener(SaveFileAsResponseListener l) {
		super();
		this.l = l;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clearing the reference stops onResume from showing a dialog the user already closed.
		l.handler.activity.dialog = null;
	}
}
