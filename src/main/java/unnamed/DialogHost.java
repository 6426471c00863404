package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.qo.logger.Log;

/**
 * A message dialog with an OK button for an activity; with finishOnOk the activity finishes once
 * the dialog is dismissed.
 */
public final class DialogHost {

    public Dialog dialog;

    public DialogHost(Activity activity, String message, boolean finishOnOk) {
        // A failure during building is logged and leaves dialog null.
        try {
            dialog = new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            if (finishOnOk) {
                dialog.setOnDismissListener(new DismissFinisher(this, activity));
            }
        } catch (Throwable e) {
            Log.error(e);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
