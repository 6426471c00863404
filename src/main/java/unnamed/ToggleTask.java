/*
 * Calls Quickpoint.toggleState on its Quickpoint when run, so the state flip can be queued on a
 * handler.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class ToggleTask implements Runnable
{
    private Quickpoint quickpoint;

    public ToggleTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        Quickpoint.toggleState(quickpoint);
    }
}
