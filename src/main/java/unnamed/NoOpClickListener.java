/*
 * Dialog button listener whose click does nothing itself. On an alert dialog the framework still
 * closes the dialog after a button click.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class NoOpClickListener implements DialogInterface.OnClickListener
{
    private OfficeActivity activity;

    /**
     * Constructor
     * 
     * @param activity
     *            The activity
     */
    public NoOpClickListener(OfficeActivity activity)
    {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

    }

}
