/*
 * Cancel handler for the update-check progress dialog. It dismisses the dialog and sets the owning
 * thread's cancelled flag, which UpdateCheckThread and ShowUpdateResultRunnable check before
 * showing any result.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {

	private ProgressDialog progressDialog;
	private UpdateCheckThread owner;

	ProgressCancelListener(final ProgressDialog progressDialog,
			final UpdateCheckThread owner) {
		this.progressDialog = progressDialog;
		this.owner = owner;
	}

	@Override
    public final void onCancel(final DialogInterface dialog) {
		progressDialog.dismiss();
		owner.cancelled = true;
	}
};
