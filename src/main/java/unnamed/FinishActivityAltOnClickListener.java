/*
 * Dialog button handler that finishes the captured activity only when built with finishActivity
 * true; otherwise the click does nothing here. Its behavior matches FinishActivityOnClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityAltOnClickListener implements DialogInterface.OnClickListener {
	private boolean finishActivity;
	private Activity activity;

	FinishActivityAltOnClickListener(final boolean finishActivity, final Activity activity) {
		this.finishActivity = finishActivity;
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if(finishActivity) {
			activity.finish();
		}
	}
}
