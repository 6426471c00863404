package unnamed;

import com.qo.android.quickpoint.Quickpoint;

/**
 * Puts the static action bar back in step once text editing is done.
 */
public final class EditDoneTask implements Runnable
{
    private final Quickpoint quickpoint;

    public EditDoneTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        Quickpoint.actionBarControllerOf(this.quickpoint).refreshMode();
    }
}
