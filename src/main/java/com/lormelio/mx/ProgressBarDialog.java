/*
 * Alert dialog showing a progress bar and a message line from a custom layout. It can be cancelled
 * by back or by its Cancel button, and a shared key listener consumes the search key. The bar is
 * looked up lazily and starts indeterminate with max 0. Setting a positive max switches it to
 * determinate, and getMax reports -1 until a positive max is set.
 */
package com.lormelio.mx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.R;
import com.lormelio.mx.util.Util;

public class ProgressBarDialog extends AlertDialog {
    private ProgressBar progressBar;

    public ProgressBarDialog(Context context) {
        super(context);

        View layout = getLayoutInflater().inflate(R.layout.progress_bar, null);
        setView(layout);
        setCancelable(true);
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The button cancels the dialog so the cancel listener is notified
                dialog.cancel();
            }
        });

        setOnKeyListener(Util.getSearchConsumeKeyListener());
    }

    /**
     * Caches the bar on first use and resets it then to max 0 and indeterminate, whatever the
     * layout declared.
     */
    private ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            progressBar.setMax(0);
            progressBar.setIndeterminate(true);
        }
        return progressBar;
    }

    private TextView getMessageView() {
        return (TextView) findViewById(R.id.progress_bar_message);
    }

    public int getMax() {
        // Example: before any positive setMax the bar's max is 0, so this returns -1; after
        // setMax(100) it returns 100.
        return getProgressBar().getMax() > 0 ? getProgressBar().getMax() : -1;
    }

    public boolean isIndeterminate() {
        return getProgressBar().isIndeterminate();
    }

    public void setIndeterminate(boolean value) {
        getProgressBar().setIndeterminate(value);
    }

    /**
     * Only a positive value turns determinate mode on; zero or negative leaves the current mode.
     * progressBar is already cached by the getProgressBar call above.
     */
    public void setMax(int value) {
        getProgressBar().setMax(value);
        if (value > 0) {
            progressBar.setIndeterminate(false);
        }
    }

    public void setMessage(String message) {
        getMessageView().setText(message);
    }

    public void setMessageVisible(boolean value) {
        // INVISIBLE rather than GONE keeps the message's space, so hiding it does not shift the
        // layout.
        getMessageView().setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProgress(int value) {
        getProgressBar().setProgress(value);
    }

    public void setSecondaryProgress(int value) {
        getProgressBar().setSecondaryProgress(value);
    }
}
