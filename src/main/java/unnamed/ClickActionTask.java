/*
 * Fires the click span of a hyperlink region against a slide view, then clears the adapter's
 * active link, refreshes the adapter and marks the slide view as scrolled.
 */
package unnamed;

import com.qo.android.quickpoint.SlideView;

public final class ClickActionTask implements Runnable
{
    private SlideView slideView;
    private HyperlinkRegion clickAction;

    public ClickActionTask(SlideView slideView, HyperlinkRegion clickAction)
    {
        this.slideView = slideView;
        this.clickAction = clickAction;
    }

    @Override
    public final void run()
    {
        clickAction.span.onClick(slideView);
        SlideView.getAdapterOf(slideView).clearActiveLink();
        SlideView.getAdapterOf(slideView).refresh();
        SlideView.markScrolled(slideView);
    }
}
