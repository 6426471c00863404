package com.lormelio.mx;

/**
 * Handles the actions chosen in the recoverable error dialog shown when saving
 * fails
 */
class SaveContentErrorActionListener implements ErrorHandler.RecoverableErrorActionListener {

	/**
	 * The listener being used with this action listener
	 */
	private SaveContentResponseListener	l;

	/**
	 * Constructor builds this SaveContentErrorActionListener based on the given
	 * listener
	 * 
	 * @param l
	 *            the listener
	 */
	SaveContentErrorActionListener(SaveContentResponseListener l) {
		super();
		this.l = l;
	}

	public void cancel() {
		l.handler.activity.finish();
	}

	/**
	 * This dialog is not expected to offer overwrite or skip. Without assertions enabled, they
	 * only close the activity.
	 */
	public void overwrite() {
		assert false;
		l.handler.activity.finish();
	}

	/**
	 * Retry starts a new task, which measures the source size again and builds new dialogs.
	 */
	public void retry() {
		l.handler.saveContent();
	}

	public void skip() {
		assert false;
		l.handler.activity.finish();
	}

}
