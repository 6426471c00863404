/*
 * Dialog button listener that, on any click, asks the activity to save in the background. It
 * passes along the boolean given as the constructor's second argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class ApplyChoiceClickListener implements DialogInterface.OnClickListener
{

    /**
     * Set once in the constructor and passed unchanged to saveInBackground on every click.
     */
    private boolean enabled;

    private OfficeActivity activity;

    private boolean forceFlag;

    /**
     * Constructor
     * 
     * @param activity
     *            The activity
     * @param boolean1
     *            true / false
     * @param b
     *            true / false
     */
    public ApplyChoiceClickListener(OfficeActivity activity, boolean boolean1, boolean b)
    {
        this.activity = activity;
        this.enabled = boolean1;
        this.forceFlag = b;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.saveInBackground(enabled);
    }

}
