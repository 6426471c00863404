/*
 * Builds the no_updates info dialog and shows it through UpdateChecker.showDialog with
 * dismissOnExit and the context. Same behavior as ShowNoUpdatesAltRunnable.
 */
package unnamed;

import android.content.Context;

import com.qo.android.base.ResourceHelper;

final class ShowNoUpdatesRunnable implements Runnable {
	private Context context;
	private boolean dismissOnExit;
	
	ShowNoUpdatesRunnable(final Context context, final boolean dismissOnExit) {
		this.context = context;
		this.dismissOnExit = dismissOnExit;
	}

	@Override
    public final void run() {
		UpdateChecker.showDialog(UpdateChecker.createInfoDialog(context,
				ResourceHelper.getStringId("no_updates")), dismissOnExit, context);
	}
}
