/*
 * Turns a color control change into a format change: the top bound becomes the font color and the
 * bottom bound the highlight color. The new and old formats go as a pair to the selection manager
 * when a selection is active, or otherwise to the undo manager, followed by a page refresh.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class ColorChangeListener implements GridBoundsChangeListener
{
	private PageControl pageControl;

	public ColorChangeListener(PageControl pageControl)
	{
		super();
		this.pageControl = pageControl;
	}

	@Override
	public final void onBoundsChanged(GridBounds oldValue, GridBounds newValue)
	{
		CharacterFormat current, next;
		if (pageControl.selectedAreaManager.isSelectionActive())
		{
			current = pageControl.selectedAreaManager.getSelectionRange();
		}
		else
		// no selection
		{
			current = PageControl.undoManagerOf(pageControl).getActiveStyle();
		}

		// Cloning leaves current untouched, so it can stand as the old format in the pair passed
		// below.
		next = current.clone();
		// Change the colors in the format
		next.setFontColor(newValue.top);
		next.setHighlightColor(newValue.bottom);

		if (pageControl.selectedAreaManager.isSelectionActive())
		{
			pageControl.selectedAreaManager.onPairChanged(next, current);
		}
		else
		// no selection
		{
			PageControl.undoManagerOf(pageControl).onPairChanged(next, current);
			pageControl.refreshPageModel();
		}
	}
}
