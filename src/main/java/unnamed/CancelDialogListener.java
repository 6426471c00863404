/*
 * Leaves insert mode on the Quickpoint given to the constructor whenever the dialog this listener
 * is registered on is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;

public final class CancelDialogListener implements DialogInterface.OnCancelListener
{
    private Quickpoint quickpoint;

    public CancelDialogListener(Quickpoint handler)
    {
        this.quickpoint = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        quickpoint.exitInsertMode();
    }
}
