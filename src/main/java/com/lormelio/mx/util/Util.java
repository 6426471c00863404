package com.lormelio.mx.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Small helpers shared by the file manager's dialogs.
 */
public class Util {
    private static final DialogInterface.OnKeyListener SEARCH_CONSUMER = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The search key must not start a search over an open dialog.
            return keyCode == KeyEvent.KEYCODE_SEARCH;
        }
    };

    private Util() {
    }

    /**
     * A dialog key listener that swallows the search key and lets every other key through.
     */
    public static DialogInterface.OnKeyListener getSearchConsumeKeyListener() {
        return SEARCH_CONSUMER;
    }
}
