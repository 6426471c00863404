package unnamed;

import android.graphics.Rect;

import com.qo.android.quickword.PageControl;

public final class PageBoundsProvider implements AnchorProvider
{
	private PageControl pageControl;

	public PageBoundsProvider(PageControl pageControl)
	{
		this.pageControl = pageControl;
	}

	@Override
	public final Rect getAnchorRect()
	{
		// The anchor is the cursor's rectangle, read fresh on every call.
		return PageControl.undoManagerOf(pageControl).getCursorRect();
	}
}
