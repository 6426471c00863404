/*
 * Stores and reads one string, the recent find info, in the private shared preferences file
 * cer_prefs; a read returns null when nothing has been saved.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The viewer's saved settings.
 */
public class Prefs {
    private static final String NAME = "cer_prefs";
    private static final String RECENT_FIND_INFO = "recent_find_info";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getRecentFindInfo(Context ctx) {
        return prefs(ctx).getString(RECENT_FIND_INFO, null);
    }

    public static void setRecentFindInfo(Context ctx, String info) {
        // commit writes the value before returning.
        prefs(ctx).edit().putString(RECENT_FIND_INFO, info).commit();
    }
}
