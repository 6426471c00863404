/*
 * Cancel listener that does nothing. Setting it replaces any earlier cancel listener, so
 * cancelling only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener
{
    private OfficeActivity activity;

    /**
     * Constructor
     * 
     * @param activity
     *            The activity
     */
    public NoOpCancelListener(OfficeActivity activity)
    {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onCancel(DialogInterface dialog)
    {

    }

}
