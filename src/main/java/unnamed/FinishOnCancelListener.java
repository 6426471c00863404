/*
 * Cancel listener that finishes the stored activity whenever its dialog is cancelled, whether by
 * the back key or by cancel() from a button listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener
{

    private OfficeActivity activity;

    /**
     * Constructor
     * 
     * @param activity2
     *            The activity
     */
    public FinishOnCancelListener(OfficeActivity activity2)
    {
        this.activity = activity2;
    }

    /** {@inheritDoc} */
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.finish();

    }

}
