/*
 * Switches the Quickpoint action bar controller into text mode when run, so the switch can be
 * posted to a handler or the UI thread.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class ResetToolboxTask implements Runnable
{
    private Quickpoint quickpoint;

    public ResetToolboxTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        ActionBarController actionBar = Quickpoint.actionBarControllerOf(quickpoint);
        actionBar.enterTextMode();
    }
}
