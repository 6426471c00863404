/*
 * Handles two EULA flows. An instance wraps a plain message dialog whose OK button gets a
 * DialogCancelListener carrying the given Action. The static showEulaIfNeeded builds the full
 * license screen from the eula raw resource, unless the eula.accepted preference is already set.
 * That method returns false while the screen is up, so callers can hold back until the user
 * answers.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class EulaDialog {

    /**
     * Null when built by the no-argument constructor or when building the dialog threw; show then
     * does nothing.
     */
    public Dialog dialog;
    
    public EulaDialog() {
    }

    private EulaDialog(final Activity activity, final String message, final Action eulaDialogCancellAction) {

        activity.setProgressBarVisibility(false);
        activity.setProgressBarIndeterminateVisibility(false);

        try {
            dialog = AlertDialogBuilder.from(activity)
                    .setMessage((CharSequence) message)
                    .setPositiveButton(android.R.string.ok, new DialogCancelListener(this, eulaDialogCancellAction))
                    .build();
            dialog.setOnShowListener(new ButtonFocusResetListener(this));
        } catch (Throwable e) {
            // Any Throwable, errors included, is logged instead of failing construction, and
            // dialog is left null.
            Log.error(e);
        }
    }

    public static EulaDialog createEulaDialog(final Activity activity, final String message, Action eulaDialogCancellAction) { 
        return new EulaDialog(activity, message, eulaDialogCancellAction);
    }
    
    /**
     * Loads the EULA text from the "eula" raw resource and sets it
     * as text of R.id.eula_text member
     */
    private static void loadEulaText(Activity activity, View contentView) {

        // Declared outside the try so finally can close it. Closing the buffered reader also
        // closes the wrapped resource stream.
        BufferedReader breader = null;
        try {
            InputStream inputStream = activity.getResources().openRawResource(ResourceHelper.getRawId("eula"));
            
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            breader = new BufferedReader(inputStreamReader);

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = breader.readLine()) != null) {
                // readLine drops line terminators, so each line gets one '\n' back, including the
                // last line.
                sb.append(line).append('\n');
            }

            TextView eula = (TextView) contentView.findViewById(R.id.eula_text);
            eula.setText(sb.toString());
            
            TextView supportUrl = (TextView) contentView.findViewById(R.id.support_url);
            
            // The support text only gets clickable links when hasConnect is on, and FeatureFlags
            // sets it to false.
            if (FeatureFlags.hasConnect) {
            	Linkify.addLinks(supportUrl, Linkify.ALL);
            }
        } catch (IOException e) {
            // the EULA text stays empty when the resource cannot be read
        } finally {
            if (breader != null) {
                try {
                	breader.close();
                } catch (IOException e1) {
                	e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Displays the EULA if necessary.
     * 
     * @param activity
     *            The Activity to manage the EULA screen.
     * @return Whether the EULA was not shown, because it was already accepted or is disabled
     */
    public static boolean showEulaIfNeeded(final Activity activity) {

        // Private preferences file that holds the eula.accepted flag read just below.
        SharedPreferences preferences = activity.getSharedPreferences("eula", Activity.MODE_PRIVATE);
        boolean result = true;
        // The screen is shown only while acceptance is unrecorded and hasEULA is set. With hasEULA
        // false in FeatureFlags, this branch never runs and true is returned.
        if (!preferences.getBoolean("eula.accepted", false) && FeatureFlags.hasEULA) {
        	
        	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        	builder.setTitle(ResourceHelper.getStringId("eula_title"));
            View layout = LayoutInflater.from(activity).inflate(R.layout.eula_content, null);
            loadEulaText(activity, layout);
        	builder.setView(layout);
        	// Cancelable, so the back key reaches the cancel listener, which is built from the
        	// activity like the decline listener.
        	builder.setCancelable(true);
        	builder.setPositiveButton(ResourceHelper.getStringId("eula_accept"), new EulaAcceptListener(preferences, activity));
        	builder.setNegativeButton(ResourceHelper.getStringId("eula_decline"), new FinishActivityClickListener(activity));
        	builder.setOnCancelListener(new FinishActivityCancelListener(activity));
        	 builder.create().show();
        	 // False tells the caller that the license screen is showing and the answer is still
        	 // pending.
        	 result = false;
        	 Log.verbose("TESTPOINT: EULA is shown");
        	 
        }
        return result;
    }

    public final void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public final void makeUncancelable() {
        // Unlike show, this uses dialog without a null check, so call it only on an instance whose
        // dialog was built.
        dialog.setCancelable(false);
    }
}
