/*
 * Dialog button listener whose click cancels the dialog it belongs to. Cancelling, unlike a plain
 * dismiss, also runs any OnCancelListener set on that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    private OfficeActivity activity;

    /**
     * Constructor
     * 
     * @param activity
     *            The activity
     */
    public CancelDialogClickListener(OfficeActivity activity)
    {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
