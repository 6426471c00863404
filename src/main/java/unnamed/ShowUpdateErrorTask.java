/*
 * Shows the can_not_contact_server_for_updates info dialog through UpdateChecker.showDialog with
 * dismissOnExit and the context. It behaves the same as ShowUpdateErrorAltTask.
 */
package unnamed;

import android.content.Context;

import com.qo.android.base.ResourceHelper;

final class ShowUpdateErrorTask implements Runnable {
	private Context context;
	private boolean dismissOnExit;

	ShowUpdateErrorTask(final Context ctx, final boolean dismissOnExit) {
		context = ctx;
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
