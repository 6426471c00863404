/*
 * A Runnable that clears the shape selection of its Quickpoint, so the clearing can be posted to a
 * handler or the UI thread.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class ClearSelectionTask implements Runnable
{
    private Quickpoint quickpoint;

    public ClearSelectionTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        quickpoint.clearShapeSelection();
    }
}
