package com.lormelio.mx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.qo.android.R;

/**
 * The modes another app can start the file manager in, read from the starting intent: pick a file
 * (ACTION_PICK or ACTION_GET_CONTENT), save files ("com.lormelio.action.SAVE") or save one file
 * under a new name ("com.lormelio.action.SAVE_FILE_AS"). The lists pass the mode on to the lists
 * they open.
 */
public class ExternalFilesAction {
    public static final String ACTION_SAVE = "com.lormelio.action.SAVE";
    public static final String ACTION_SAVE_FILE_AS = "com.lormelio.action.SAVE_FILE_AS";

    private ExternalFilesAction() {
    }

    public static boolean isInPickActionMode(Intent intent) {
        String action = intent.getAction();
        return Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action);
    }

    public static boolean isInSaveActionMode(Intent intent) {
        return ACTION_SAVE.equals(intent.getAction());
    }

    public static boolean isInSaveFileAsActionMode(Intent intent) {
        return ACTION_SAVE_FILE_AS.equals(intent.getAction());
    }

    public static boolean isPickOrSaveAction(Intent intent) {
        return isInPickActionMode(intent) || isInSaveActionMode(intent);
    }

    /**
     * True when the child list must run in the same mode as this one.
     */
    public static boolean shouldPassAction(Intent intent) {
        return isPickOrSaveAction(intent) || isInSaveFileAsActionMode(intent);
    }

    /**
     * Hands the caller's extras (files to save, source URI, MIME types ...) on to the next list.
     * The picker's selection type goes on only where the list picks or saves for another app; the
     * file manager's own browsing selects as its lists do.
     */
    public static void copyExtras(Intent from, Intent to) {
        if (from.getExtras() != null) {
            Bundle extras = new Bundle(from.getExtras());
            for (String key : to.getExtras() == null ? new java.util.HashSet<String>() : to.getExtras().keySet()) {
                extras.remove(key);
            }
            if (!shouldPassAction(from)) {
                extras.remove("selectionType");
            }
            to.putExtras(extras);
        }
    }

    public static Dialog createAboutDialog(Activity activity, Intent intent) {
        String appLabel = intent.hasExtra("application_name") ? intent.getStringExtra("application_name")
                : activity.getString(R.string.home_screen_qo_label);
        String description = AboutDialog.getVersion(activity);
        return AboutDialog.create(activity, appLabel, description, activity.getString(R.string.about_url));
    }
}
