/*
 * Sets the scroll view background from the QP_background color resource when the HTC progress bar
 * flag is on, and applies the Quickpoint layout mode only when mode equals 2.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickpoint.Quickpoint;

public final class ProgressBackgroundTask implements Runnable
{
    private Quickpoint quickpoint;
    private int mode;

    public ProgressBackgroundTask(Quickpoint quickpoint, int mode)
    {
        this.quickpoint = quickpoint;
        this.mode = mode;
    }

    @Override
    public final void run()
    {
        if (FeatureFlags.hasHTCProgressBar)
        {
            Quickpoint.scrollViewOf(quickpoint).setBackgroundColor(
                    Quickpoint.scrollViewOf(quickpoint).getResources().getColor(ResourceHelper.getColorId("QP_background")));
        }

        // Any mode other than 2 leaves the layout untouched, so only the background step can run.
        if (mode == 2)
        {
            Quickpoint.applyLayoutMode(quickpoint);
        }
    }
}
