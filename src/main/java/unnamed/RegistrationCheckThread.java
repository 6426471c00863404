/*
 * Background thread that checks registration for a serial number through UpdateChecker and stores
 * the outcome as two preference flags.
 */
package unnamed;

import android.app.Activity;

import com.qo.android.lormelio.LormelioDispatcherBase;

import java.net.HttpURLConnection;

public final class RegistrationCheckThread extends Thread {

	private Activity activity;
	private String serial;
	private StringBuilder result;
	private LormelioDispatcherBase base;

	public RegistrationCheckThread(final LormelioDispatcherBase base,
								   final Activity appContext, 
								   final String serialNumber,
								   final StringBuilder text) {
		this.base = base;
		this.activity = appContext;
		this.serial = serialNumber;
		this.result = text;
	}

	public final void run() {
		final int status = UpdateChecker.fetchWithRetry(activity, serial, result);
		// Only HTTP 200 counts as success; any other status sets the show-registration flag and
		// clears the registered flag, so the two flags always hold opposite values.
		final boolean success = status == HttpURLConnection.HTTP_OK;
		GridSizeProvider
				.setPreferenceBoolean(
						activity,
						"com.lormelio.preferences.key.PREFERENCES_KEY_SHOW_REGISTRATION",
						!success);
		GridSizeProvider.setPreferenceBoolean(activity,
				"com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED",
				success);
	}
}
