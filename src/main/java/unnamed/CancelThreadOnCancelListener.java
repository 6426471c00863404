/*
 * Cancel handler for the update-check dialog. It records the cancel in UpdateChecker, interrupts
 * the worker thread, then dismisses the progress display.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelThreadOnCancelListener implements DialogInterface.OnCancelListener {
	private Thread thread;
	
	CancelThreadOnCancelListener (final Thread thread) {
		this.thread = thread;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		UpdateChecker.markCanceledByUser();
		thread.interrupt();
		UpdateChecker.dismissProgress();
	}
}
