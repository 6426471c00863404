/*
 * Shows a registration screen that asks for an email address and records the outcome in shared
 * preferences. When the device is offline, Register validates and stores the email, marks the app
 * unregistered and closes. When online, sendServerRequest validates the email, shows a progress
 * dialog and sends the request on a worker thread, then stores the registered and
 * show-registration flags from the status. The email and the focused control are saved to
 * "MXPreferences", so onConfigurationChanged can rebuild the layout and restore them. The
 * "register_auto_start" extra decides whether the "don't ask" checkbox is active, and whether
 * onResume closes the screen when registration is already recorded.
 */
package com.lormelio.mx.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;
import com.qo.android.updates.StartupUpdatesReceiver;
import com.qo.logger.Log;
import com.lormelio.mx.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import unnamed.DeviceInfoUtils;
import unnamed.FeatureFlags;
import unnamed.GridSizeProvider;
import unnamed.LinkPatterns;
import unnamed.UpdateChecker;

public class RegisterActivity extends Activity {

	public static final String PREFERENCES_KEY_IS_REGISTERED = "com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED";

	public static final String PREFERENCES_KEY_EMAIL = "com.lormelio.preferences.key.REGISTER_EMAIL";
	public static final String PREFERENCES_KEY_USERNAME = "com.lormelio.preferences.key.REGISTER_USERNAME";
	public static final String PREFERENCES_KEY_FIELD_FOCUS = "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS";
	public static final String PREFERENCES_KEY_SHOW_REGISTRATION = "com.lormelio.preferences.key.PREFERENCES_KEY_SHOW_REGISTRATION";

	/**
	 * Dialog id shared by showDialog, onCreateDialog and dismissDialog.
	 */
	private static final int PROGRESS_DIALOG = 0;

	private boolean autoStart;

	EditText emailField = null;

	private Button registerButton = null;
	private Button laterButton = null;
	private CheckBox dontAskCheckBox = null;

	/**
	 * Replaces the whole content view, so every view field is rebound here. restoreState refills
	 * the email and focus from preferences written by saveFields.
	 */
	private void setupViews(final boolean restoreState) {

		setContentView(ResourceHelper.getLayoutId("register_activity"));

		// Hide Keyboard when it shows up
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Focus codes match saveFields: 1 email, 2 register, 3 later, 4 checkbox, -1 none.
		int focusField = getIntOption(PREFERENCES_KEY_FIELD_FOCUS, -1);

		// Find components ...

		emailField = (EditText) findViewById(ResourceHelper.getViewId("edit_registration_email"));
		Configuration c = getResources().getConfiguration();
		if (c.orientation == Configuration.ORIENTATION_PORTRAIT) {

			int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			float density = getResources().getDisplayMetrics().density;
			// Integer math runs first and density is applied after. Example: width 720 and density
			// 2 give 720*25/100 = 180, times 2 = 360, so each side gets 180.
			int margin = (int) (width * 25 / 100 * density);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emailField.getLayoutParams();
			layoutParams.leftMargin = margin / 2;
			layoutParams.rightMargin = margin / 2;
			emailField.setLayoutParams(layoutParams);
		}

		String email = (restoreState) ? getStringOption(PREFERENCES_KEY_EMAIL, "") : "";
		emailField.setText(email);
		if (restoreState && focusField == 1) {
			emailField.requestFocus();
		}

		registerButton = (Button) findViewById(ResourceHelper.getViewId("button_register_now"));
		registerButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				boolean connected = UpdateChecker.isNetworkConnected(RegisterActivity.this);
				if (!connected) {

					String email = emailField.getText().toString();
					// The offline path validates here because sendServerRequest, which also
					// validates, is skipped.
					if (email == null || email.equals("") || !LinkPatterns.EMAIL_ADDRESS_PATTERN.matcher(email).matches()) {
						// Incorrect email address
						showErrorDialog(getResources().getString(ResourceHelper.getStringId("text_incorrect_email")));
						return;
					} else {
						saveFields();
						// Storing false keeps onResume from closing an auto-started screen on its
						// next launch.
						saveBooleanOption(RegisterActivity.PREFERENCES_KEY_IS_REGISTERED, false);
					}
					finish();
					return;
				}
				sendServerRequest();
			}
		});

		if (restoreState && focusField == 2) {
			registerButton.requestFocus();
		}

		laterButton = (Button) findViewById(ResourceHelper.getViewId("button_register_later"));
		dontAskCheckBox = (CheckBox) findViewById(ResourceHelper.getViewId("check_dont_ask"));
		laterButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
				return;
			}
		});
		if (restoreState && focusField == 3) {
			laterButton.requestFocus();
		}

		if (autoStart) {
			// The checkbox means "don't ask", so it shows the inverse of the stored flag. With no
			// stored value the flag defaults to true and the box starts unchecked.
			boolean checked = !getBooleanOption(PREFERENCES_KEY_SHOW_REGISTRATION, true);
			dontAskCheckBox.setChecked(checked);

			dontAskCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (FeatureFlags.clickOnItemSelect) {
						buttonView.playSoundEffect(SoundEffectConstants.CLICK);
					}
					saveBooleanOption(PREFERENCES_KEY_SHOW_REGISTRATION, !isChecked);
				}

			});

			if (restoreState && focusField == 4) {
				dontAskCheckBox.requestFocus();
			}
		} else {

			View textDontAsk = findViewById(ResourceHelper.getViewId("text_dont_ask"));

			// Portrait uses GONE to free the row's space. Landscape uses INVISIBLE, which keeps
			// the layout spacing.
			if (c.orientation == Configuration.ORIENTATION_PORTRAIT) {
				dontAskCheckBox.setVisibility(View.GONE);
				textDontAsk.setVisibility(View.GONE);
			} else {
				dontAskCheckBox.setVisibility(View.INVISIBLE);
				textDontAsk.setVisibility(View.INVISIBLE);
			}
		}

		View g_privacy_button = findViewById(ResourceHelper.getViewId("button_privacy_policy"));
		if (null != g_privacy_button) {
			g_privacy_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The privacy_policy string is parsed as an intent URI. A parse or launch
						// failure is logged and the screen stays open.
						Intent intent = Intent.parseUri(getResources().getString(ResourceHelper.getStringId("privacy_policy")), 0);
						startActivity(intent);
					} catch (Exception exc) {
						Log.error("Could not start 'privacy policy' link", exc);
					}
				}
			});
		}

		Log.verbose("TESTPOINT: Registration dialog is shown");

	}

	final void showErrorDialog(final String text) {

		AlertDialog.Builder alertDialog;

		alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle(ResourceHelper.getStringId("dlg_title_generic_error"));
		alertDialog.setMessage(text);
		// A null listener means OK only dismisses the dialog.
		alertDialog.setPositiveButton(android.R.string.ok, null);
		alertDialog.setOnKeyListener(Util.getSearchConsumeKeyListener());
		alertDialog.create().show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		return super.dispatchKeyEvent(key);
	}

	@Override
	public void finish() {

		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder windowToken = this.getWindow().getDecorView().getWindowToken();
		imm.hideSoftInputFromWindow(windowToken, 0);
		// The result is RESULT_CANCELED with the original intent on every exit, including after a
		// successful registration.
		setResult(Activity.RESULT_CANCELED, getIntent());
		super.finish();
	}

	public boolean getBooleanOption(String key, boolean defaultValue) {
		return GridSizeProvider.getPreferenceBoolean(this, key, defaultValue);
	}

	public int getIntOption(String key, int defaultValue) {

		// Reads the same "MXPreferences" file that saveIntegerOption writes.
		SharedPreferences prefs = GridSizeProvider.getPreferences(this, "MXPreferences");

		return prefs.getInt(key, defaultValue);
	}

	public String getStringOption(final String key, final String defaultValue) {
		return GridSizeProvider.getPreferenceString(this, key, defaultValue);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Must run before setupViews, because setContentView discards the current views along with
		// their text and focus.
		saveFields();

		setupViews(true);
	}

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		Intent i = getIntent();
		autoStart = i.getBooleanExtra("register_auto_start", false);

		setupViews(false);

		StartupUpdatesReceiver.getInstance();

		// Stores the current time in epoch milliseconds under "time_register". A preferences
		// failure is logged and does not stop the screen.
		long time_register = new Date().getTime();

		try {
			SharedPreferences prefs = GridSizeProvider.getPreferences(this, "MXPreferences");
			Editor editor = prefs.edit();
			editor.putLong("time_register", time_register);
			editor.commit();
		} catch (Throwable exc) {
			com.qo.logger.Log.error(exc);
		}
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case PROGRESS_DIALOG:
			// Indeterminate and not cancelable, so the user waits until the worker thread
			// dismisses it.
			ProgressDialog pdlg = new ProgressDialog(this);
			pdlg.setTitle("");
			pdlg.setMessage(getString(ResourceHelper.getStringId("text_registering_message")));
			pdlg.setCancelable(false);
			pdlg.setOnKeyListener(Util.getSearchConsumeKeyListener());
			pdlg.setIndeterminate(true);
			dialog = pdlg;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onPause() {
		try {
			// dismissDialog throws when the dialog was never shown, so the exception is swallowed.
			dismissDialog(PROGRESS_DIALOG);
		} catch (Exception exc) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		// An auto-started screen closes as soon as a registration is recorded.
		if (autoStart && GridSizeProvider.getPreferenceBoolean(this, PREFERENCES_KEY_IS_REGISTERED, false)) {
			finish();
		}

		super.onResume();
	}

	@Override
	public boolean onSearchRequested() {

		return false;
	}

	public void saveBooleanOption(String key, boolean value) {
		GridSizeProvider.setPreferenceBoolean(this, key, value);
	}

	/**
	 * Needs setupViews to have run, because emailField and registerButton are used without null
	 * checks.
	 */
	public void saveFields() {

		saveTextOption(PREFERENCES_KEY_EMAIL, emailField.getText().toString());
		if (emailField.hasFocus()) {
			saveIntegerOption(PREFERENCES_KEY_FIELD_FOCUS, 1);
		} else if (registerButton.hasFocus()) {
			saveIntegerOption(PREFERENCES_KEY_FIELD_FOCUS, 2);
		} else if (laterButton != null && laterButton.hasFocus()) {
			saveIntegerOption(PREFERENCES_KEY_FIELD_FOCUS, 3);
		} else if (dontAskCheckBox != null && dontAskCheckBox.hasFocus()) {
			saveIntegerOption(PREFERENCES_KEY_FIELD_FOCUS, 4);
		} else {
			saveIntegerOption(PREFERENCES_KEY_FIELD_FOCUS, -1);
		}
	}

	public void saveIntegerOption(final String key, final int value) {

		SharedPreferences options = GridSizeProvider.getPreferences(RegisterActivity.this, "MXPreferences");

		Editor editor = options.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void saveTextOption(final String key, final String value) {

		SharedPreferences options = GridSizeProvider.getPreferences(RegisterActivity.this, "MXPreferences");

		Editor editor = options.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void sendServerRequest() {

		String email = emailField.getText().toString();

		if (!LinkPatterns.EMAIL_ADDRESS_PATTERN.matcher(email).matches()) {
			// Incorrect email address
			showErrorDialog(getResources().getString(ResourceHelper.getStringId("text_incorrect_email")));
			return;
		} else {
			saveFields();
		}

		showDialog(PROGRESS_DIALOG);

		String url = null;

		try {
			url = getString(ResourceHelper.getStringId("QO_REGISTER_URL")) + DeviceInfoUtils.buildQueryString(this) + "?email="
					+ URLEncoder.encode(email, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		final String requestUrl = url;
		final StringBuilder jsonDataString = new StringBuilder();
		final Activity activity = this;

		Thread thread = new Thread() {
			public void run() {

				boolean successRegistration = false;

				// Only status 200 counts as success. Any other result marks the app unregistered
				// and keeps the registration prompt enabled.
				int status = UpdateChecker.fetchWithRetry(activity, requestUrl, jsonDataString);
				if (status == 200) {
					successRegistration = true;
				}

				// Save options
				saveBooleanOption(PREFERENCES_KEY_SHOW_REGISTRATION, !successRegistration);
				saveBooleanOption(PREFERENCES_KEY_IS_REGISTERED, successRegistration);

				try {
					// The dialog may already be gone, for example after onPause dismissed it, so a
					// failure is ignored.
					dismissDialog(PROGRESS_DIALOG);
				} catch (Exception exc) {
				}

				// Runs after both flags are saved, so a following onResume sees the new state.
				activity.finish();
			}
		};
		thread.start();
	}
}
