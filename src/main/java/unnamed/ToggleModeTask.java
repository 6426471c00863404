/*
 * Flips slide editing for the Quickpoint, stopping editing when it is on and starting it when it
 * is off, once per run.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class ToggleModeTask implements Runnable
{
    private Quickpoint quickpoint;

    public ToggleModeTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        if (Quickpoint.isSlideEditingOf(quickpoint))
        {            
            Quickpoint.stopEditing(quickpoint);
        }
        else
        {
            Quickpoint.startEditing(quickpoint);
        }
    }
}
