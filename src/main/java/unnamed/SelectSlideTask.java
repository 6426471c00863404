/*
 * Marks a slide index as selected in the Quickpoint slide list, then refreshes the Quickpoint
 * views so the change is drawn.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class SelectSlideTask implements Runnable
{
    private Quickpoint quickpoint;
    private int slideIndex;

    public SelectSlideTask(Quickpoint quickpoint, int slideIndex)
    {
        this.quickpoint = quickpoint;
        this.slideIndex = slideIndex;
    }

    @Override
    public final void run()
    {
        Quickpoint.slideListViewOf(quickpoint).setSelectedSlide(slideIndex);
        quickpoint.refreshViews();
    }
}
