/*
 * Hides the progress indicators, refreshes the slides and readies either the toolbox items or the
 * static action bar. It shows the no-slides text (VISIBLE, 0) when the document has no visible
 * slides.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class ShowToolboxTask implements Runnable
{
    private Quickpoint quickpoint;

    public ShowToolboxTask(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run()
    {
        quickpoint.hideAllProgress();
        Quickpoint.refreshSlidesOf(quickpoint);
        // The two flag checks are complementary, so exactly one of enableToolboxItems and
        // refreshMode runs.
        if (!FeatureFlags.hasStaticActionBar)
        {
            quickpoint.enableToolboxItems();
        }
        
        quickpoint.hideProgress();
        if (FeatureFlags.hasStaticActionBar)
        {
            Quickpoint.actionBarControllerOf(quickpoint).refreshMode();
        }
        if (!Quickpoint.documentOf(quickpoint).hasVisibleSlides())
        {
            Quickpoint.noSlidesTextOf(quickpoint).setVisibility(0);
        }
    }
}
