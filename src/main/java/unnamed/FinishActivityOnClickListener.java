/*
 * Dialog button handler that finishes the captured activity on any button only if constructed with
 * finish true. It behaves the same as FinishActivityAltOnClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityOnClickListener implements DialogInterface.OnClickListener {
	private boolean finishActivity;
	private Activity activity;

	FinishActivityOnClickListener(final boolean finish, final Activity activity) {
		finishActivity = finish;
		this.activity = activity;
	}

	@Override
    public final void onClick(final DialogInterface dialog, final int which) {
		if (finishActivity) {
			activity.finish();
		}
	}
}
