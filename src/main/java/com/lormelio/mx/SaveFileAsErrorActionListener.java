package com.lormelio.mx;

/**
 * Handles the actions chosen in the recoverable error dialog shown when saving
 * fails
 */
class SaveFileAsErrorActionListener implements
		ErrorHandler.RecoverableErrorActionListener {

	/**
	 * The listener being used with this action listener
	 */
	private SaveFileAsResponseListener	l;

	/**
	 * Constructor builds this SaveFileAsErrorActionListener based on the given
	 * listener
	 * 
	 * @param l
	 *            the listener
	 */
	SaveFileAsErrorActionListener(SaveFileAsResponseListener l) {
		super();
		this.l = l;
	}

	@Override
	public void cancel() {
		l.handler.activity.finish();
	}

	@Override
	public void overwrite() {
		// Set before saving again so the next createFile call passes overwrite as true.
		l.handler.overwrite = true;
		l.handler.saveContent(l.handler.fileName);
	}

	@Override
	public void retry() {
		// Retry reuses the last name and the current overwrite flag.
		l.handler.saveContent(l.handler.fileName);
	}

	@Override
	public void skip() {
		// This dialog is not expected to offer skip. Without assertions enabled, it only closes
		// the activity.
		assert false;
		l.handler.activity.finish();
	}

}
