/*
 * Dialog button handler that starts UpdateChecker.checkForUpdates with the activity's focused view
 * (null if none), the activity and the stored showProgress choice. Any exception is logged rather
 * than thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.qo.logger.Log;

final class HideKeyboardOnClickListener implements DialogInterface.OnClickListener {

	private Activity activity;

	private boolean showProgress;

	HideKeyboardOnClickListener(final Activity a, final boolean showProgress) {
		activity = a;
		this.showProgress = showProgress;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			UpdateChecker.checkForUpdates(activity.getCurrentFocus(), activity, showProgress);
		} catch (Exception e) {
			Log.error(e);
		}
	}
}
