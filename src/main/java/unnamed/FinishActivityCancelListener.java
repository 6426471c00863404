/*
 * Dialog cancel handler that finishes the given activity whenever the dialog is cancelled,
 * whichever dialog it is.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityCancelListener implements DialogInterface.OnCancelListener {
    private Activity activity;
    public FinishActivityCancelListener(final Activity activity) {
    	this.activity = activity;
    }
	public final void onCancel(DialogInterface dialog) {
	    activity.finish();
	}
}
