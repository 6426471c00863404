package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class CancelFlagListener implements DialogInterface.OnCancelListener
{
    private OfficeActivity activity;

    /**
     * Constructor
     * 
     * @param activity
     *            The activity
     */
    public CancelFlagListener(OfficeActivity activity)
    {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // The flag is set on cancel. OfficeSaveFileTask skips the hand-off to the destination when it
        // is set.
        activity.documentModified = true;
    }

}
