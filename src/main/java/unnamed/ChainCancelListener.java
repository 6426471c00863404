/*
 * Two-stage cancel handling: the first cancel attaches a FinishCancelListener to the activity's
 * outOfMemoryDialog. A later cancel of that dialog then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class ChainCancelListener implements DialogInterface.OnCancelListener
{
    /**
     * Package-visible so that FinishCancelListener can reach the activity through its owner.
     */
    final OfficeActivity activity;

    /**
     * Constructor
     * 
     * @param activity
     *            The activity
     */
    public ChainCancelListener(OfficeActivity activity)
    {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.outOfMemoryDialog.setOnCancelListener(new FinishCancelListener(this));
    }

}
