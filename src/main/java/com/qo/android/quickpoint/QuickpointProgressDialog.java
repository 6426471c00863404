package com.qo.android.quickpoint;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress message shown while a slide is inserted, deleted or moved. It is posted as a
 * runnable: with a message id it shows that message, with 0 it hides.
 */
public final class QuickpointProgressDialog implements Runnable
{
    private final Context context;
    private ProgressDialog dialog;
    /** The string resource of the message, or 0 to hide it. */
    public int messageId;

    public QuickpointProgressDialog(Context context)
    {
        this.context = context;
    }

    @Override
    public final void run()
    {
        if (this.messageId == 0)
        {
            if (this.dialog != null && this.dialog.isShowing())
                this.dialog.dismiss();
            return;
        }
        if (this.dialog == null)
        {
            this.dialog = new ProgressDialog(this.context);
            this.dialog.setIndeterminate(true);
            this.dialog.setCancelable(false);
        }
        this.dialog.setMessage(this.context.getString(this.messageId));
        if (!this.dialog.isShowing())
            this.dialog.show();
    }
}
