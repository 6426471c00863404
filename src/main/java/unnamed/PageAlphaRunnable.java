/*
 * Resumes the page control's fling for the given page with scale fixed at 1, passing the
 * visibility flag and duration captured at construction.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class PageAlphaRunnable implements Runnable
{
	private boolean visible;
	private PageControl pageControl;
	private long duration;
	private int page;

	public PageAlphaRunnable(PageControl pageControl, boolean visible, int page, long duration)
	{
		this.pageControl = pageControl;
		this.visible = visible;
		this.page = page;
		this.duration = duration;
	}

	@Override
	public final void run()
	{
		PageControl.continueFling(pageControl, visible, page, 1f, duration);
	}
}
