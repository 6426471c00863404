/*
 * Calls Quickpoint.resizeSlides on its Quickpoint when run, so slide resizing can be queued on a
 * handler.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class ResizeTask implements Runnable
{
    private Quickpoint quickpoint;

    public ResizeTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        Quickpoint.resizeSlides(quickpoint);
    }
}
