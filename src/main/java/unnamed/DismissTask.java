/*
 * Closes the action bar controller's layout toolbox and then returns the controller to default
 * mode.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class DismissTask implements Runnable
{
    private Quickpoint quickpoint;

    public DismissTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        ActionBarController actionBar = Quickpoint.actionBarControllerOf(quickpoint);
        // The toolbox may be null, and default mode is entered either way.
        if (actionBar.layoutToolbox != null)
        {
            actionBar.layoutToolbox.dismiss();
        }

        Quickpoint.actionBarControllerOf(quickpoint).enterDefaultMode();
    }
}
