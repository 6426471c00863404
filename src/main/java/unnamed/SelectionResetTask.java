package unnamed;

import com.qo.android.quickpoint.Quickpoint;

/**
 * Returns the static action bar to its default items once nothing is selected.
 */
public final class SelectionResetTask implements Runnable
{
    private final Quickpoint quickpoint;

    public SelectionResetTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        Quickpoint.actionBarControllerOf(this.quickpoint).enterDefaultMode();
    }
}
