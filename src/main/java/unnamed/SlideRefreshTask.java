/*
 * Refreshes the views of the Quickpoint that SlideView.getQuickpoint returns for the held slide
 * view.
 */
package unnamed;

import com.qo.android.quickpoint.SlideView;

public final class SlideRefreshTask implements Runnable
{
    private SlideView slideView;

    public SlideRefreshTask(SlideView slideView)
    {
        this.slideView = slideView;
    }

    @Override
    public final void run()
    {
        SlideView.getQuickpoint(slideView).refreshViews();
    }
}
