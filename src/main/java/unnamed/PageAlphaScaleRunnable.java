/*
 * Resumes the page control's fling for the given page with the visibility flag, scale and duration
 * captured at construction; unlike PageAlphaRunnable, the scale is not fixed at 1.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class PageAlphaScaleRunnable implements Runnable
{
	private boolean visible;
	private PageControl pageControl;
	private long duration;
	private int page;
	private float scale;

	public PageAlphaScaleRunnable(PageControl pageControl, boolean visible, int page, float scale, long duration)
	{
		this.pageControl = pageControl;
		this.visible = visible;
		this.page = page;
		this.scale = scale;
		this.duration = duration;
	}

	@Override
	public final void run()
	{
		PageControl.continueFling(pageControl, visible, page, scale, duration);
	}
}
