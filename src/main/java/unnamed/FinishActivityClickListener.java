/*
 * Dialog click handler that finishes the given activity on any button, since the which argument is
 * ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    private Activity activity;
    public FinishActivityClickListener(final Activity activity) {
    	this.activity = activity;
    }
	public final void onClick(DialogInterface dialog, int which) {
	    activity.finish();
	}
}
