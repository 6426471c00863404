/*
 * Invalidates the page named by the first entry of the selection manager's sorted selection, so
 * that selection must hold at least one entry when this runs.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class SelectionRefreshRunnable implements Runnable
{
	private PageControl pageControl;

	public SelectionRefreshRunnable(PageControl pageControl)
	{
		this.pageControl = pageControl;
	}

	@Override
	public final void run()
	{
		pageControl.invalidatePage(pageControl.selectedAreaManager.getSortedSelection()[0]);
	}
}
