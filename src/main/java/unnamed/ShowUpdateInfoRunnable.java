/*
 * Shows an UpdateDialogHelper dialog for the given update info, passing true as its second
 * argument. It goes through UpdateChecker.showDialog, so dismissOnExit and the context are handled
 * as for the info dialogs.
 */
package unnamed;

import android.content.Context;

final class ShowUpdateInfoRunnable implements Runnable {
	private Context context;
	private UpdateInfo updateInfo;
	private boolean dismissOnExit;
	
	ShowUpdateInfoRunnable(final Context context, final UpdateInfo info, final boolean dismissOnExit) {
		this.context = context;
		updateInfo = info;
		this.dismissOnExit = dismissOnExit;
	}

	@Override
    public final void run() {
		UpdateChecker.showDialog(new UpdateDialogHelper(context, true, updateInfo).dialog, dismissOnExit, context);
	}
}
