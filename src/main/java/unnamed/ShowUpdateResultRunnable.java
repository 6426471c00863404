/*
 * Runs on the UI thread and picks one of three dialogs. It shows the update dialog when an update
 * is available, no_updates when it is not, and the server error message when the info is null.
 * Each is shown only if the check was not canceled and the activity is not finishing, and each
 * gets the owning thread's key listener.
 */
package unnamed;

import android.app.Dialog;

import com.qo.android.base.ResourceHelper;

final class ShowUpdateResultRunnable implements Runnable {
	
	private UpdateCheckThread owner;
	private UpdateInfo updateInfo;
	
	ShowUpdateResultRunnable(final UpdateCheckThread thread, final UpdateInfo info){
		this.owner = thread;
		updateInfo = info;
	}

	@Override
    public final void run() { 
		// Null info comes straight from the background fetch and is reported with the
		// can_not_contact_server_for_updates message.
		if (updateInfo != null) {
			if (UpdateChecker.isUpdateAvailable(updateInfo)) {
				// Rechecked here because the user may cancel, or the activity may finish, between
				// posting this runnable and running it.
				if (!owner.cancelled && !owner.activity.isFinishing()) {
					final UpdateDialogHelper updateDialog = new UpdateDialogHelper(
							owner.activity, true, updateInfo);
					// The owner's key listener is attached before show so it applies to the dialog
					// as soon as it appears.
					updateDialog.dialog.setOnKeyListener( owner.keyListener);
					updateDialog.dialog.show();
				}
			} else {
				if (!owner.cancelled
						&& !owner.activity.isFinishing()) {
					final Dialog dialog = UpdateChecker
							.createInfoDialog(owner.activity,
									ResourceHelper
											.getStringId("no_updates"));
					dialog.setOnKeyListener( owner.keyListener);
					dialog.show();
				}
			}
		} else {
			if (!owner.cancelled
					&& !owner.activity.isFinishing()) {
				final Dialog dialog = UpdateChecker
						.createInfoDialog(
								owner.activity,
								ResourceHelper
										.getStringId("can_not_contact_server_for_updates"));
				dialog.setOnKeyListener( owner.keyListener);
				dialog.show();
			}
		}
	}
}
