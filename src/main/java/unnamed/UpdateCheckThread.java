/*
 * Background thread for one update check. It fetches update info, dismisses the progress dialog,
 * then posts a UI runnable if the check was not canceled and the activity is still alive. With
 * showDialog set, a dialog is posted only for an available update that passes the version
 * comparison; otherwise ShowUpdateResultRunnable reports the result, including no updates or a
 * failed fetch.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.qo.android.updates.StartupUpdatesReceiver;

final class UpdateCheckThread extends Thread {
	final Activity activity;
	private boolean showDialog;
	private ProgressDialog progressDialog;
	/**
	 * Set by ProgressCancelListener on the UI thread, then read here and by the posted runnables
	 * to skip showing results.
	 */
	boolean cancelled = false; // these 3 are package-protected
	final DialogInterface.OnKeyListener keyListener;

	UpdateCheckThread(final Activity activity, final boolean showDialog,
			final ProgressDialog progressDialog, final DialogInterface.OnKeyListener listener) {
		this.activity = activity;
		this.showDialog = showDialog;
		this.progressDialog = progressDialog;
		this.keyListener = listener;
	}

	@Override
    public final void run() {
		final UpdateInfo updateInfo = UpdateChecker.fetchUpdateInfo(activity,
				showDialog ? 2 : 0);
		if (progressDialog != null) {
			// Dismissed before the cancel check, so the progress dialog closes whether or not any
			// result is shown.
			progressDialog.dismiss();
		}

		if (!cancelled && !activity.isFinishing()) {
			if (showDialog) {
				if (updateInfo != null && UpdateChecker.isUpdateAvailable(updateInfo)) {
					StartupUpdatesReceiver su=StartupUpdatesReceiver.getInstance();
					String need_update=su.getNeedUpdate(activity);
					// The update dialog appears only when DeviceInfoUtils.isNewerVersion accepts
					// the stored need-update value against updateInfo.updateVersion.
					if(DeviceInfoUtils.isNewerVersion(need_update,updateInfo.updateVersion)) {
						// Checked again because the version lookup runs between the first check
						// and posting.
						if (!cancelled && !activity.isFinishing()) {
							activity.runOnUiThread(new ShowUpdateDialogRunnable(this, updateInfo));
						}
					}
				}
			} else {
				// Posted even when updateInfo is null, so the runnable can report the server
				// error.
				activity.runOnUiThread(new ShowUpdateResultRunnable(this, updateInfo));
			}
		}
	}
}
