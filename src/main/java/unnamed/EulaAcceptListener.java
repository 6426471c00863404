/*
 * Dialog click handler that records license acceptance in the given preferences, then starts
 * dispatch when the activity supports it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class EulaAcceptListener implements DialogInterface.OnClickListener {
	private Activity activity;
	private SharedPreferences preferences;
	public EulaAcceptListener(final SharedPreferences preferences, final Activity activity) {
        this.preferences = preferences;
        this.activity = activity;
	}
    public final void onClick(final DialogInterface dialog, final int which) {
        // commit writes synchronously, so the flag is stored before dispatch begins.
        preferences.edit().putBoolean("eula.accepted", true).commit();
        if (activity instanceof DispatchStarter) {
        	((DispatchStarter) activity).startDispatch();
        }
    }
}
