/*
 * Calls refreshViews on its Quickpoint when run, so a view refresh can be posted to a handler or
 * the UI thread.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointRefreshTask implements Runnable
{
    private Quickpoint quickpoint;

    public QuickpointRefreshTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        quickpoint.refreshViews();
    }
}
