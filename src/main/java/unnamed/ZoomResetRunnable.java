/*
 * Resets the page control's zoom through its zoom manager, wrapped as a Runnable so it can run
 * later.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class ZoomResetRunnable implements Runnable
{
	private PageControl pageControl;

	public ZoomResetRunnable(PageControl pageControl)
	{
		this.pageControl = pageControl;
	}

	@Override
	public final void run()
	{
		pageControl.zoomManager.resetZoom();
	}
}
