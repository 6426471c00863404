/*
 * Calls refreshViews on its Quickpoint when run, the same single call that QuickpointRefreshTask
 * makes.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class RedrawTask implements Runnable
{
    private Quickpoint quickpoint;

    public RedrawTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        quickpoint.refreshViews();
    }
}
