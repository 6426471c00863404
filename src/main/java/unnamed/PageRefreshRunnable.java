/*
 * Wraps the page control's refreshPageModel call in a Runnable, so a refresh can be run later on
 * another queue.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class PageRefreshRunnable implements Runnable
{
	private PageControl pageControl;

	public PageRefreshRunnable(PageControl pageControl)
	{
		this.pageControl = pageControl;
	}

	@Override
	public final void run()
	{
		pageControl.refreshPageModel();
	}
}
