/*
 * Shows the can_not_contact_server_for_updates info dialog through UpdateChecker.showDialog,
 * passing dismissOnExit and the context. It behaves the same as ShowUpdateErrorTask.
 */
package unnamed;

import android.content.Context;

import com.qo.android.base.ResourceHelper;

final class ShowUpdateErrorAltTask implements Runnable {
	private Context context;
	private boolean dismissOnExit;

	ShowUpdateErrorAltTask(Context context, final boolean dismissOnExit) {
		this.context = context;
		this.dismissOnExit = dismissOnExit;
	}

	@Override
	public final void run() {
		UpdateChecker.showDialog(
				UpdateChecker.createInfoDialog(
						context,
						ResourceHelper
								.getStringId("can_not_contact_server_for_updates")),
				dismissOnExit, context);
	}
}
