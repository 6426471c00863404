/*
 * Updates the paste toolbar's visibility first, then enables the toolbox items through the page
 * control's UI view interface.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class ToolboxEnableRunnable implements Runnable
{
	private PageControl pageControl;

	public ToolboxEnableRunnable(PageControl pageControl)
	{
		this.pageControl = pageControl;
	}

	@Override
	public final void run()
	{
		pageControl.updatePasteToolbarVisibility();
		pageControl.uiViewInterface.enableToolboxItems();
	}
}
