/*
 * Builds the no_updates info dialog and shows it through UpdateChecker.showDialog, passing
 * dismissOnExit and the context on. Same behavior as ShowNoUpdatesRunnable.
 */
package unnamed;

import android.content.Context;

import com.qo.android.base.ResourceHelper;

final class ShowNoUpdatesAltRunnable implements Runnable {
	private Context context;
	private boolean dismissOnExit;
	
	ShowNoUpdatesAltRunnable(Context context, final boolean dismissOnExit) {
		this.context = context;
		this.dismissOnExit = dismissOnExit;
	}

	@Override
	public final void run() {
		UpdateChecker.showDialog(UpdateChecker.createInfoDialog(context,
				ResourceHelper.getStringId("no_updates")), dismissOnExit, context);
	}
}
